/*
 * Writes a frame, a session key, then flags, kind, index, level, mode and two 4-byte times, 14
 * bytes after the key.
 */
package com.b.c.model;

import com.connection.OutgoingRequest;
import java.io.DataOutputStream;
import java.io.IOException;

public final class LinkRecord extends OutgoingRequest
{
	public Frame      frame;
	public SessionKey key;
	public byte       flags;
	public byte       kind;
	public short      index;
	public byte       level;
	public byte       mode;
	public int        startTime;
	public int        endTime;
	
	
	@Override
	public final void write(DataOutputStream ds)
	{
		// frame and key are written outside the try and must both be set, since nothing here
		// creates them.
		this.frame.write(ds);
		this.key.write(ds);
		
		try
		{
			ds.writeByte(this.flags);
			ds.writeByte(this.kind);
			ds.writeShort(this.index);
			ds.writeByte(this.level);
			ds.writeByte(this.mode);
			ds.writeInt(this.startTime);
			ds.writeInt(this.endTime);
		}
		catch (IOException e)
		{
			e.printStackTrace();
		}
	}
}
