/*
 * Writes the frame before the SizedRecord even though record is declared first, because the order
 * of calls in write, not field order, sets stream order.
 */
package com.b.c.model;

import com.connection.OutgoingRequest;
import java.io.DataOutputStream;

public final class WrappedSizedRecord extends OutgoingRequest
{
	public SizedRecord record;
	public Frame       frame;
	
	
	@Override
	public final void write(DataOutputStream ds)
	{
		this.frame.write(ds);
		this.record.write(ds);
	}
}
