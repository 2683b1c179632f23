/*
 * Serializes a frame and a fixed-layout state block: code and count, an 8-byte padding array, six
 * float values each converted by FixedFloat.encode, then mode, time, flags and a 16-byte extra
 * array.
 */
package com.b.c.model;

import com.connection.OutgoingRequest;
import java.io.DataOutputStream;
import java.io.IOException;

public final class ExtendedStateRecord extends OutgoingRequest
{
	public Frame   frame;
	public short   code;
	public short   count;
	public float    offsetX;
	public float    offsetY;
	public float    offsetZ;
	public float    rotationX;
	public float   rotationY;
	public float    rotationZ;
	public short    mode;
	public int     time;
	public byte    flags;
	public byte[] padding   = new byte[8];
	public byte[] extraData = new byte[16];
	
	
	@Override
	public final void write(DataOutputStream ds)
	{
		FixedFloat fp = new FixedFloat();
		this.frame.write(ds);
		
		try
		{
			ds.writeShort(this.code);
			// count comes before padding here, which StateRecord does not write, so the encoded
			// words start two bytes later after the frame.
			ds.writeShort(count);
			ds.write(this.padding);
			// Each float goes through the static FixedFloat.encode, and the result is cast to int
			// and written as four bytes.
			ds.writeInt((int) FixedFloat.encode(this.offsetX));
			ds.writeInt((int) FixedFloat.encode(this.offsetY));
			ds.writeInt((int) FixedFloat.encode(this.offsetZ));
			ds.writeInt((int) FixedFloat.encode(this.rotationX));
			ds.writeInt((int) FixedFloat.encode(this.rotationY));
			ds.writeInt((int) FixedFloat.encode(this.rotationZ));
			ds.writeShort(mode);
			ds.writeInt(time);
			ds.writeByte(this.flags);
			ds.write(this.extraData);
		}
		catch (IOException e)
		{
			e.printStackTrace();
		}
	}
}
