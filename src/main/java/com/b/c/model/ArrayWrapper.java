/*
 * Writes the frame and then each FlagPacket in items in order; neither field is set here, so both
 * must be assigned before write.
 */
package com.b.c.model;

import com.connection.OutgoingRequest;
import java.io.DataOutputStream;

public final class ArrayWrapper extends OutgoingRequest
{
	public Frame       frame;
	public FlagPacket[] items;
	
	
	@Override
	public final void write(DataOutputStream ds)
	{
		this.frame.write(ds);
		
		int m_flagcount = this.items.length;
		for (int i = 0; i < m_flagcount; i++)
		{
			this.items[i].write(ds);
		}
	}
}
