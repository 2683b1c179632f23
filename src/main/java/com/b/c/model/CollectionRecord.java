/*
 * Writes a frame followed by a fixed count of KeyEntry items, each emitted as its data bytes plus
 * one type byte.
 */
package com.b.c.model;

import com.connection.OutgoingRequest;
import java.io.DataOutputStream;
import java.io.IOException;

public final class CollectionRecord extends OutgoingRequest
{
	private int m_GetCount = 1;
	
	public Frame  frame;
	public KeyEntry[] entries;
	
	public CollectionRecord(int size)
	{
		this.m_GetCount = size;
		this.entries = new KeyEntry[size];
		for (int i = 0; i < size; i++)
		{
			this.entries[i] = new KeyEntry();
		}
	}
	
	/**
	 * Returns the count fixed by the constructor times 9, so a record built with size 3 reports
	 * 27.
	 */
	public final int getSize()
	{
		return this.m_GetCount * 9;
	}
	
	
	@Override
	public final void write(DataOutputStream ds)
	{
		// The constructor does not create frame, so it must be assigned before write.
		this.frame.write(ds);
		
		try
		{
			for (int i = 0; i < this.m_GetCount; i++)
			{
				ds.write(this.entries[i].data);
				ds.writeByte(this.entries[i].type);
			}
		}
		catch (IOException e)
		{
			e.printStackTrace();
		}
	}
}
