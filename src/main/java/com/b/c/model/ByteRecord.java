/*
 * Holds two bytes that read fills from a stream and write emits in the same order, giving a
 * two-byte round trip.
 */
package com.b.c.model;

import com.connection.OutgoingRequest;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public final class ByteRecord extends OutgoingRequest
{
	public byte first, second;
	
	
	/**
	 * An IOException is only printed and never reaches the caller; if only the first byte was
	 * read, first holds the new value and second its old one.
	 */
	public final void read(DataInputStream ds)
	{
		try
		{
			this.first = ds.readByte();
			this.second = ds.readByte();
		}
		catch (IOException e)
		{
			e.printStackTrace();
		}
	}
	
	@Override
	public final void write(DataOutputStream ds)
	{
		try
		{
			ds.writeByte(first);
			ds.writeByte(this.second);
		}
		catch (IOException e)
		{
			e.printStackTrace();
		}
	}
}
