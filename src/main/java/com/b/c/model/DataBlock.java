/*
 * Writes a frame followed by the raw data bytes; because Exception is caught, any failure while
 * writing data is printed instead of thrown.
 */
package com.b.c.model;

import com.connection.OutgoingRequest;
import java.io.DataOutputStream;

public final class DataBlock extends OutgoingRequest
{
	public Frame frame;
	public byte[] data;
	
	
	@Override
	public final void write(DataOutputStream ds)
	{
		this.frame.write(ds);
		
		try
		{
			ds.write(data);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}
}
