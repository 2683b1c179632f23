/*
 * Writes a frame followed by a LayoutPacket; nothing here creates either field, so both must be
 * assigned before write.
 */
package com.b.c.model;

import com.connection.OutgoingRequest;
import java.io.DataOutputStream;

public final class FileRecord extends OutgoingRequest
{
	public Frame frame;
	public LayoutPacket layout;
	
	
	@Override
	public final void write(DataOutputStream ds)
	{
		this.frame.write(ds);
		this.layout.write(ds);
	}
}
