/*
 * Reads a short count followed by that many shorts into values, replacing the previous array.
 */
package com.b.c.model;

import java.io.DataInputStream;
import java.io.IOException;

public final class ShortListReader
{
	public short   count = 0;
	public short[] values = null;
	
	
	public final boolean read(DataInputStream ds)
	{
		try
		{
			short n = ds.readShort();
			// A negative count is rejected before allocation, because new short[n] would otherwise
			// throw an unchecked exception; count therefore ranges from 0 to 32767.
			if (n < 0)
			{
				throw new IOException("Invalid count: " + n);
			}
			this.count = n;
			this.values = new short[this.count];
			for (int i = 0; i < this.count; i++)
			{
				this.values[i] = ds.readShort();
			}
			
			return true;
		}
		catch (IOException e)
		{
			e.printStackTrace();
		}
		return true;
	}
}
