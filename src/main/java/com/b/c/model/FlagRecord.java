/*
 * Writes a session key, four single-byte flags and two 4-byte times, and has no frame of its own;
 * WrappedRecord writes a frame ahead of it.
 */
package com.b.c.model;

import com.connection.OutgoingRequest;
import java.io.DataOutputStream;
import java.io.IOException;

public final class FlagRecord extends OutgoingRequest
{
    public SessionKey key;
    public byte       flagA;
    public byte       flagB;
    public byte       flagC;
    public byte       flagD;
    public int        startTime;
    public int        endTime;
    
    
    @Override
    public final void write(DataOutputStream ds)
    {
        // key must be set before write, and its write runs outside the try, so anything it throws
        // is not caught here.
        this.key.write(ds);
        try
        {
            ds.writeByte(this.flagA);
            ds.writeByte(this.flagB);
            ds.writeByte(this.flagC);
            ds.writeByte(this.flagD);
            ds.writeInt(this.startTime);
            ds.writeInt(this.endTime);
        }
        catch (IOException e)
        {
            e.printStackTrace();
        }
    }
}
