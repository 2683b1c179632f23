/*
 * Writes a frame and then a FlagRecord, which carries no frame of its own.
 */
package com.b.c.model;

import com.connection.OutgoingRequest;
import java.io.DataOutputStream;

public final class WrappedRecord extends OutgoingRequest
{
	public Frame       frame;
	public FlagRecord flags;
	
	
	@Override
	public final void write(DataOutputStream ds)
	{
		this.frame.write(ds);
		this.flags.write(ds);
	}
}
