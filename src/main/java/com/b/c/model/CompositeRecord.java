/*
 * Writes a frame followed by a HeaderRecord, which writes its session key and fixed fields; the
 * constructor creates both parts.
 */
package com.b.c.model;

import com.connection.OutgoingRequest;
import java.io.DataOutputStream;

/*
 * 复合的request
 */
public final class CompositeRecord extends OutgoingRequest
{
	public Frame frame;
	public HeaderRecord header;
	
	public CompositeRecord()
	{
		this.frame = new Frame();
		this.header = new HeaderRecord();
	}
	
	@Override
	public final void write(DataOutputStream ds)
	{
		frame.write(ds);
		header.write(ds);
	}
}
