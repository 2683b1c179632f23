/*
 * Writes header fields, then count followed by that many ItemRef entries; items is not allocated
 * here.
 */
package com.b.c.model;

import com.connection.OutgoingRequest;
import java.io.DataOutputStream;
import java.io.IOException;

public final class ItemList extends OutgoingRequest
{	
	public byte     kind;
	public byte     code;
	public ItemRef[] items;
	public int     startTime;
	public int     endTime;
	public byte     level;
	public byte     mode;
	
	/**
	 * count, not items.length, sets how many entries are written, so items needs at least count
	 * elements; a negative count writes none.
	 */
	public byte count = 0;
	
	
	@Override
	public final void write(DataOutputStream ds)
	{
		try
		{
			ds.writeByte(this.kind);
			ds.writeByte(this.code);
			ds.writeInt(this.startTime);
			ds.writeInt(this.endTime);
			ds.writeByte(this.level);
			ds.writeByte(mode);
			ds.writeByte(this.count);
			for (int i = 0; i < this.count; i++)
			{
				items[i].write(ds);
			}
		}
		catch (IOException e)
		{
			e.printStackTrace();
		}
	}
}
