/*
 * Writes a frame, a two-byte ByteRecord header, then every session key in keys.
 */
package com.b.c.model;

import com.connection.OutgoingRequest;
import java.io.DataOutputStream;

public final class ListWrapper extends OutgoingRequest
{
	public Frame       frame;
	public ByteRecord header;
	public SessionKey[] keys;
	
	
	public ListWrapper()
	{
		this.header = new ByteRecord();
	}
	
	@Override
	public final void write(DataOutputStream ds)
	{
		int i = 0;
		
		this.frame.write(ds);
		this.header.write(ds);
		// A null keys array counts as empty, so only the frame and header are written.
		int count = this.keys != null ? this.keys.length : 0;
		for (i = 0; i < count; i++)
		{
			this.keys[i].write(ds);
		}
	}
}
