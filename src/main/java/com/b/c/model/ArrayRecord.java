/*
 * Writes the frame, then every KeyPacket in items in index order; the constructor leaves all size
 * slots null, so callers fill them before write.
 */
package com.b.c.model;

import com.connection.OutgoingRequest;
import java.io.DataOutputStream;

public final class ArrayRecord extends OutgoingRequest
{
	public Frame  frame;
	public KeyPacket[] items;
	
	
	public ArrayRecord(int size)
	{
		this.frame = new Frame();
		this.items = new KeyPacket[size];
	}
	
	@Override
	public final void write(DataOutputStream ds)
	{
		this.frame.write(ds);
		
		for (int i = 0; i < this.items.length; i++)
		{
			this.items[i].write(ds);
		}
	}
}
