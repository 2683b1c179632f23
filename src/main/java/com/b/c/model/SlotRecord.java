/*
 * Holds a session key, a 16-byte data buffer, an 8-byte tag and a kind byte that read, write and
 * copyFrom move as one unit; read clears each buffer from its first terminator onward.
 */
package com.b.c.model;

import com.connection.OutgoingRequest;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public final class SlotRecord extends OutgoingRequest
{
	public SessionKey key = new SessionKey();
	public byte[]    data = new byte[16];
	public byte[]    tag  = new byte[8];
	public byte     kind;
	
	
	/**
	 * Both buffers are zeroed first so that a shorter source leaves zeros in the remaining
	 * positions; a source longer than this record's arrays makes arraycopy throw.
	 */
	public final void copyFrom(SlotRecord record)
	{
		int i = 0;
		
		for (i = 0; i < 16; i++)
		{
			this.data[i] = 0;
		}
		for (i = 0; i < 8; i++)
		{
			this.tag[i] = 0;
		}
		
		this.key.copyFrom(record.key);
		System.arraycopy(record.data, 0, this.data, 0, record.data.length);
		System.arraycopy(record.tag, 0, this.tag, 0, record.tag.length);
		this.kind = record.kind;
	}
	
	public final void read(DataInputStream ds)
	{
		this.key.read(ds);
		try
		{
			ds.readFully(data);
			byte[] buffer = this.data;
			
			// clear everything from the first pair of zero bytes onwards
			boolean flag = false;
			// data is scanned in 2-byte units at even offsets: for 41 00 42 00 00 00 43 00, the
			// pair at offset 4 is the first all-zero pair, so offsets 4 onward become zero while
			// the lone zero at offset 1 stays.
			int i = buffer.length / 2;
			
			for (int i1 = 0; i1 < i; i1++)
			{
				
				if ((buffer[(i1 * 2)] == 0) && (buffer[(i1 * 2 + 1)] == 0))
				{
					flag = true;
				}
				
				if (flag == true)
				{
					buffer[(i1 * 2)] = 0;
					buffer[(i1 * 2 + 1)] = 0;
				}
			}
			
			ds.readFully(this.tag);
			buffer = this.tag;
			
			// clear everything from the first zero byte onwards
			flag = false;
			int j = buffer.length;
			
			// Unlike data, tag stops at the first single zero byte, so 41 00 42 becomes 41 00 00.
			for (int i1 = 0; i1 < j; i1++)
			{
				if (buffer[i1] == 0)
				{
					flag = true;
				}
				
				if (flag == true)
				{
					buffer[i1] = 0;
				}
			}
			
			this.kind = ds.readByte();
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
			this.key.write(ds);
			
			ds.write(data);
			ds.write(tag);
			ds.writeByte(this.kind);
		}
		catch (IOException e)
		{
			e.printStackTrace();
		}
	}
	
	/**
	 * Compares only the session keys through matches; data, tag and kind play no part.
	 */
	public final boolean equalsKey(SlotRecord obj)
	{
		return key.matches(obj.key);
	}
}
