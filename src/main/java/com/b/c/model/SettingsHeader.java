/*
 * Reads a settings block: eight 4-byte words decoded through one reused FixedFloat, then two count
 * bytes and that many PriceStep entries for each side.
 */
package com.b.c.model;

import java.io.DataInputStream;
import java.io.IOException;

public final class SettingsHeader extends Item
{	
	public float min;
	public float max;
	public long  startTime;
	public long  endTime;
	public float startPos;
	public float endPos;
	public long  startStamp;
	public long  endStamp;
	
	public byte leftCount;
	public byte rightCount;
	
	public PriceStep[] leftObjects;
	public PriceStep[] rightObjects;
	
	
	public final boolean readFromStream(DataInputStream ds)
	{
		int i = 0;
		try
		{
			FixedFloat fp = new FixedFloat();
			
			
			// Each word is decoded by the same FixedFloat, reset with decode before every
			// conversion.
			fp.decode(ds.readInt());
			this.min = fp.toFloat();
			fp.decode(ds.readInt());
			this.max = fp.toFloat();
			fp.decode(ds.readInt());
			// The time and stamp fields take getMantissa of their decoded word instead of its
			// float value, and they are stored as long.
			this.startTime = fp.getMantissa();
			fp.decode(ds.readInt());
			this.endTime = fp.getMantissa();
			fp.decode(ds.readInt());
			this.startPos = fp.toFloat();
			fp.decode(ds.readInt());
			this.endPos = fp.toFloat();
			fp.decode(ds.readInt());
			this.startStamp = fp.getMantissa();
			fp.decode(ds.readInt());
			this.endStamp = fp.getMantissa();
			
			byte left = ds.readByte();
			byte right = ds.readByte();
			// A negative byte would make the array allocation throw NegativeArraySizeException,
			// which is not an IOException; rejecting it here sends it to the false return, so each
			// side holds 0 to 127 entries.
			if (left < 0 || right < 0)
			{
				throw new IOException("Invalid count: " + left + ", " + right);
			}
			this.leftCount = left;
			this.rightCount = right;
			
			// Left entries are read in full before right entries, in stream order; if a read
			// fails, leftObjects keeps the slots filled so far and the remaining ones stay null.
			this.leftObjects = new PriceStep[leftCount];
			for (i = 0; i < leftCount; i++)
			{
				this.leftObjects[i] = new PriceStep();
				leftObjects[i].read(ds);
			}
			
			rightObjects = new PriceStep[rightCount];
			for (i = 0; i < rightCount; i++)
			{
				this.rightObjects[i] = new PriceStep();
				rightObjects[i].read(ds);
			}
		}
		catch (IOException e)
		{
			e.printStackTrace();
			return false;
		}
		// True once every field is read.
		return true;
	}
}
