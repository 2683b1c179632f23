/*
 * Reads a code, an 8-byte name, a kind and an angle decoded through FixedFloat, and returns false
 * if any step throws.
 */
package com.b.c.model;

import com.util.FormatUtils;
import java.io.DataInputStream;

public final class LabelRecord
{
	public short code;
	public byte[]  name = new byte[8];
	public short  kind;
	public float   angle;
	
	
	public final boolean read(DataInputStream ds)
	{
		try
		{
			this.code = ds.readShort();
			
			// readFully fills all 8 bytes or throws at end of stream.
			ds.readFully(this.name);
			// name is replaced by what zeroAfterNull returns, and its trimmed text is printed to
			// standard output as a side effect of reading.
			name = FormatUtils.zeroAfterNull(name);
			System.out.print("==" + FormatUtils.bytesToString(name).trim());
			
			this.kind = ds.readShort();
			
			FixedFloat fp = new FixedFloat();
			fp.decode(ds.readInt());
			this.angle = fp.toFloat();
		}
		catch (Exception e)
		{
			e.printStackTrace();
			return false;
		}
		return true;
	}
}
