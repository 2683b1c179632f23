/*
 * Writes a frame followed by an ItemList; the constructor creates both and leaves the list's count
 * at 0.
 */
package com.b.c.model;

import com.connection.OutgoingRequest;
import java.io.DataOutputStream;

public final class ItemWrapper extends OutgoingRequest
{
	public Frame frame;
	public ItemList list;
	
	
	public ItemWrapper()
	{
		this.frame = new Frame();
		this.list = new ItemList();
	}
	
	@Override
	public final void write(DataOutputStream ds)
	{
		this.frame.write(ds);
		this.list.write(ds);
	}
}
