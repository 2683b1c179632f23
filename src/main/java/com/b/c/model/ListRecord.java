/*
 * Writes size as one byte, then the 16-byte tag, then size RequestPacket entries.
 */
package com.b.c.model;

import com.connection.OutgoingRequest;
import java.io.DataOutputStream;
import java.io.IOException;

public final class ListRecord extends OutgoingRequest
{
	public int             count = 0;
	public byte             size  = 0;
	public byte[]          tag   = new byte[16];
	public RequestPacket[] items = null;
	
	
	@Override
	public final void write(DataOutputStream ds)
	{
		try
		{
			ds.writeByte(size);
			ds.write(tag);
			
			// A size of zero or a negative byte value writes no items, so items may stay null
			// then; otherwise it needs at least size elements.
			if (size > 0)
			{
				for (int i = 0; i < size; i++)
				{
					this.items[i].write(ds);
				}
			}
		}
		catch (IOException e)
		{
			e.printStackTrace();
		}
	}
}
