/*
 * Writes a frame, the code, exactly four ints from values, then count followed by that many shorts
 * from items.
 */
package com.b.c.model;

import com.connection.OutgoingRequest;
import java.io.DataOutputStream;
import java.io.IOException;

public final class IndexTable extends OutgoingRequest
{
	public Frame frame;
	public short code;
	public int[] values = new int[4];
	public short count;
	/**
	 * count is still 0 when this initializer runs, so items starts with length zero; callers
	 * assign an array holding at least count elements.
	 */
	public short[] items = new short[this.count];
	
	
	@Override
	public final void write(DataOutputStream ds)
	{
		this.frame.write(ds);
		
		try
		{
			ds.writeShort(this.code);
			for (int i = 0; i < 4; i++)
			{
				ds.writeInt(this.values[i]);
			}
			
			ds.writeShort(count);
			for (int i = 0; i < this.count; i++)
			{
				ds.writeShort(this.items[i]);
			}
		}
		catch (IOException e)
		{
			e.printStackTrace();
		}
	}
}
