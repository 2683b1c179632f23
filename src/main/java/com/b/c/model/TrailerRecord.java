/*
 * Writes a frame, then sequence as a short, followed by the 8-, 16- and 8-byte arrays in that
 * order, which is 34 bytes after the frame when the array sizes are unchanged.
 */
package com.b.c.model;

import com.connection.OutgoingRequest;
import java.io.DataOutputStream;
import java.io.IOException;

public final class TrailerRecord extends OutgoingRequest
{
	public byte[] headerPad = new byte[8];
	public byte[] body   = new byte[16];
	public byte[]  tail   = new byte[8];
	public short  sequence;
	public Frame  frame;
	
	
	@Override
	public final void write(DataOutputStream ds)
	{
		this.frame.write(ds);
		
		try
		{
			ds.writeShort(this.sequence);
			ds.write(this.headerPad);
			ds.write(this.body);
			ds.write(tail);
		}
		catch (IOException e)
		{
			e.printStackTrace();
		}
	}
}
