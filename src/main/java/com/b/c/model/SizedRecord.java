/*
 * Writes a session key, then kind and level bytes, count and size shorts and an int value, 10
 * bytes after the key, the same layout as HeaderRecord.
 */
package com.b.c.model;

import com.connection.OutgoingRequest;
import java.io.DataOutputStream;
import java.io.IOException;

public final class SizedRecord extends OutgoingRequest
{
	/**
	 * key is not created here and must be assigned before write, or write fails before any field
	 * is written.
	 */
	public SessionKey key;
	public byte       kind;
	public byte       level;
	public short      count;
	public short      size;
	public int        value;
	
	
	@Override
	public final void write(DataOutputStream ds)
	{
		this.key.write(ds);
		try
		{
			ds.writeByte(this.kind);
			ds.writeByte(this.level);
			ds.writeShort(this.count);
			ds.writeShort(this.size);
			ds.writeInt(this.value);
		}
		catch (IOException e)
		{
			e.printStackTrace();
		}
	}
}
