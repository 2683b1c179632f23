/*
 * Writes the frame, then the raw bytes of data; data starts as an 8-byte zero array, but the field
 * can be replaced with any length.
 */
package com.b.c.model;

import com.connection.OutgoingRequest;
import java.io.DataOutputStream;
import java.io.IOException;

public final class BytesRecord extends OutgoingRequest
{
	public byte[] data = new byte[8];
	public Frame  frame;
	
	
	@Override
	public final void write(DataOutputStream ds)
	{
		this.frame.write(ds);
		
		try
		{
			ds.write(this.data);
		}
		catch (IOException e)
		{
			e.printStackTrace();
		}
	}
}
