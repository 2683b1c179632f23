/*
 * Reads an item reference, two shorts and two bytes from a stream, and reports success through its
 * boolean result.
 */
package com.b.c.model;

import java.io.DataInputStream;
import java.io.IOException;

public final class ComplexRecord
{
	public ItemRef itemRef = new ItemRef();
	public short   height;
	public short   width;
	public byte    mode;
	public byte    flags;
	
	
	public final boolean read(DataInputStream ds)
	{
		try
		{
			// A failure while reading the reference is only printed, so reading carries on with
			// height from the stream's current position.
			try
			{
				this.itemRef.code = ds.readShort();
				this.itemRef.kind = ds.readByte();
			}
			catch (IOException e)
			{
				e.printStackTrace();
			}
			this.height = ds.readShort();
			this.width = ds.readShort();
			this.mode = ds.readByte();
			this.flags = ds.readByte();
		}
		catch (IOException e)
		{
			e.printStackTrace();
			return false;
		}
		// True once every field after the reference is read.
		return true;
	}
}
