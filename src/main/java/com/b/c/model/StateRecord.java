/*
 * Serializes a frame and a state block: stateCode, an 8-byte padding array, six float values each
 * cast from FixedFloat.encode into a 4-byte int, then count, time, mode and a 16-byte extra array.
 */
package com.b.c.model;

import com.connection.OutgoingRequest;
import java.io.DataOutputStream;
import java.io.IOException;

public final class StateRecord extends OutgoingRequest
{
	public Frame   frame;
	public short   stateCode;
	public float    offsetX;
	public float    offsetY;
	public float    offsetZ;
	public float    rotationX;
	public float   rotationY;
	public float    rotationZ;
	public short   count;
	public int     time;
	public byte    mode;
	public byte[] padding   = new byte[8];
	public byte[] extraData = new byte[16];
	
	
	@Override
	public final void write(DataOutputStream ds)
	{
		FixedFloat fp = new FixedFloat();
		this.frame.write(ds);
		
		try
		{
			// No second short comes before padding here, unlike ExtendedStateRecord, so the six
			// encoded words start two bytes earlier after the frame.
			ds.writeShort(this.stateCode);
			ds.write(padding);
			ds.writeInt((int) FixedFloat.encode(this.offsetX));
			ds.writeInt((int) FixedFloat.encode(this.offsetY));
			ds.writeInt((int) FixedFloat.encode(this.offsetZ));
			ds.writeInt((int) FixedFloat.encode(this.rotationX));
			ds.writeInt((int) FixedFloat.encode(this.rotationY));
			ds.writeInt((int) FixedFloat.encode(this.rotationZ));
			ds.writeShort(count);
			ds.writeInt(time);
			ds.writeByte(mode);
			ds.write(extraData);
		}
		catch (IOException e)
		{
			e.printStackTrace();
		}
	}
}
