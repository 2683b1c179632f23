/*
 * Reads a terrain block: eleven 4-byte words decoded through one reused FixedFloat, then left and
 * right counts and that many PriceStep entries for each side, in the same scheme as
 * SettingsHeader.
 */
package com.b.c.model;

import java.io.DataInputStream;
import java.io.IOException;

public final class TerrainHeader extends Item
{
	public float groundHeight;
	public float roofHeight;
	public float wallHeight;
	public long  startTime;
	public long  endTime;
	public long  originTime;
	public long  stepTime;
	public long  phaseTime;
	public float scale;
	public long  spanStart;
	public long  spanEnd;
	
	public byte       leftCount;
	public byte       rightCount;
	public PriceStep[] leftObjects;
	public PriceStep[] rightObjects;
	
	
	public final boolean readFromStream(DataInputStream ds)
	{
		int i = 0;
		try
		{
			FixedFloat fp = new FixedFloat();
			// The three heights and scale take toFloat of their word, and every time and span
			// field takes getMantissa; the order of these reads must match the stream's order.
			fp.decode(ds.readInt());
			this.groundHeight = fp.toFloat();
			fp.decode(ds.readInt());
			this.roofHeight = fp.toFloat();
			fp.decode(ds.readInt());
			this.wallHeight = fp.toFloat();
			fp.decode(ds.readInt());
			this.startTime = fp.getMantissa();
			fp.decode(ds.readInt());
			this.endTime = fp.getMantissa();
			fp.decode(ds.readInt());
			this.originTime = fp.getMantissa();
			fp.decode(ds.readInt());
			this.stepTime = fp.getMantissa();
			fp.decode(ds.readInt());
			this.phaseTime = fp.getMantissa();
			fp.decode(ds.readInt());
			this.scale = fp.toFloat();
			fp.decode(ds.readInt());
			this.spanStart = fp.getMantissa();
			fp.decode(ds.readInt());
			this.spanEnd = fp.getMantissa();
			
			byte left = ds.readByte();
			byte right = ds.readByte();
			// Counts are single signed bytes, so raw values 0x80 and above read as negative;
			// rejecting them keeps the array size valid, sends the stream to the false return and
			// limits each side to 0 to 127 entries.
			if (left < 0 || right < 0)
			{
				throw new IOException("Invalid count: " + left + ", " + right);
			}
			this.leftCount = left;
			this.rightCount = right;
			
			// leftObjects is assigned before its loop, so a read that fails partway leaves a
			// partly filled array with the remaining slots null, and rightObjects keeps its
			// earlier value.
			this.leftObjects = new PriceStep[this.leftCount];
			for (i = 0; i < this.leftCount; i++)
			{
				this.leftObjects[i] = new PriceStep();
				leftObjects[i].read(ds);
			}
			rightObjects = new PriceStep[rightCount];
			for (i = 0; i < this.rightCount; i++)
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
		// Returns true only when every read succeeded; a short or bad stream returns false.
		return true;
	}
}
