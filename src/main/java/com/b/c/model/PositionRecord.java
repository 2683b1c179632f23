/*
 * Reads a session key, two FixedFloat-decoded positions, a time and a flag byte, and returns true
 * only if every read after the key succeeds.
 */
package com.b.c.model;

import java.io.DataInputStream;
import java.io.IOException;

public final class PositionRecord
{
	public SessionKey key = new SessionKey();
	public float      posX;
	public float      posY;
	public int        time;
	public byte       flag;
	
	
	public final boolean read(DataInputStream ds)
	{
		// This local is the success result and shadows the flag field; it turns true only after
		// the last read.
		boolean flag = false;
		this.key.read(ds);
		FixedFloat fp = new FixedFloat();
		
		try
		{
			fp.decode(ds.readInt());
			this.posX = fp.toFloat();
			fp.decode(ds.readInt());
			this.posY = fp.toFloat();
			this.time = ds.readInt();
			this.flag = ds.readByte();
			flag = true;
		}
		catch (IOException e)
		{
			e.printStackTrace();
		}
		return flag;
	}
}
