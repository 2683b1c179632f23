/*
 * Writes a session key followed by kind and level bytes, count and size shorts and an int value,
 * 10 bytes after the key.
 */
package com.b.c.model;

import com.connection.OutgoingRequest;
import java.io.DataOutputStream;
import java.io.IOException;

public final class HeaderRecord extends OutgoingRequest
{
	/**
	 * key is created at construction, unlike SizedRecord, which has the same layout but leaves key
	 * null.
	 */
	public SessionKey key   = new SessionKey();
	public byte       kind;
	public byte       level;
	public short      count;
	public short      size;
	public int        value = 0;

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
