/*
 * Reads an int id, a short kind, three FixedFloat words and a flag byte; copyFrom copies all six
 * fields from another record.
 */
package com.b.c.model;

import java.io.DataInputStream;
import java.io.IOException;

public final class TimeRecord
{
	public int   id;
	public short kind;
	public float weight;
	public long  startTime;
	public long  endTime;
	public byte  flag;
	
	
	public final void copyFrom(TimeRecord record)
	{
		this.id = record.id;
		this.kind = record.kind;
		this.weight = record.weight;
		this.startTime = record.startTime;
		this.endTime = record.endTime;
		this.flag = record.flag;
	}
	
	public final boolean read(DataInputStream ds)
	{
		try
		{
			FixedFloat fp = new FixedFloat();
			this.id = ds.readInt();
			this.kind = ds.readShort();
			
			// weight takes the float form of its word, while both times take getMantissa and are
			// kept as long.
			fp.decode(ds.readInt());
			this.weight = fp.toFloat();
			fp.decode(ds.readInt());
			this.startTime = fp.getMantissa();
			fp.decode(ds.readInt());
			this.endTime = fp.getMantissa();
			this.flag = ds.readByte();
		}
		catch (IOException e)
		{
			// On failure, the fields read so far keep their new values and the rest keep their old
			// ones.
			e.printStackTrace();
			return false;
		}
		// True after a complete read.
		return true;
	}
}
