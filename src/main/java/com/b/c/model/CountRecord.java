/*
 * Writes a frame, then code as a 2-byte short and value as a 4-byte int, in the big-endian order
 * DataOutputStream uses.
 */
package com.b.c.model;

import com.connection.OutgoingRequest;
import java.io.DataOutputStream;
import java.io.IOException;

public final class CountRecord extends OutgoingRequest
{
	public Frame frame;
	public short code;
	public int    value;
	
	
	@Override
	public final void write(DataOutputStream ds)
	{
		this.frame.write(ds);
		
		try
		{
			ds.writeShort(this.code);
			ds.writeInt(this.value);
		}
		catch (IOException e)
		{
			e.printStackTrace();
		}
	}
}
