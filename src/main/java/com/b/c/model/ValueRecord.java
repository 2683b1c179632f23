/*
 * Reads a short code, two FixedFloat-decoded limits and two mantissa-based times; copyFrom copies
 * all five fields.
 */
package com.b.c.model;

import java.io.DataInputStream;
import java.io.IOException;

public final class ValueRecord
{
	public short code;
	public float minValue;
	public float maxValue;
	public long  startTime;
	public long  endTime;
	
	
	public final void copyFrom(ValueRecord record)
	{
		this.code = record.code;
		this.minValue = record.minValue;
		this.maxValue = record.maxValue;
		this.startTime = record.startTime;
		this.endTime = record.endTime;
	}
	
	public final boolean read(DataInputStream ds)
	{
		// flag turns true only after the last read, so any IOException returns false, with the
		// fields read before the failure already overwritten.
		boolean flag = false;
		FixedFloat fp = new FixedFloat();
		
		try
		{
			this.code = ds.readShort();
			fp.decode(ds.readInt());
			this.minValue = fp.toFloat();
			fp.decode(ds.readInt());
			this.maxValue = fp.toFloat();
			fp.decode(ds.readInt());
			this.startTime = fp.getMantissa();
			fp.decode(ds.readInt());
			this.endTime = fp.getMantissa();
			
			flag = true;
		}
		catch (IOException e)
		{
			e.printStackTrace();
		}
		return flag;
	}
}
