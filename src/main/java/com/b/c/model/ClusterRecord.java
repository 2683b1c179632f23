/*
 * Writes a frame followed by a status packet; the constructor creates both, so write works on a
 * freshly built instance.
 */
package com.b.c.model;

import com.connection.OutgoingRequest;
import java.io.DataOutputStream;

public final class ClusterRecord extends OutgoingRequest
{
	public Frame frame;
	public StatusPacket status;
	
	
	public ClusterRecord()
	{
		this.frame = new Frame();
		this.status = new StatusPacket();
	}
	
	@Override
	public final void write(DataOutputStream ds)
	{
		this.frame.write(ds);
		this.status.write(ds);
	}
}
