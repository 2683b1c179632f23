/*
 * The base of socket messages: each subclass writes its own bytes.
 */
package com.connection;

import java.io.DataOutputStream;

/**
 * A message the client sends: each request writes its own bytes to the socket's stream.
 */
public abstract class OutgoingRequest {

    /**
     * Declares no checked exception, so an implementation must handle IOException itself, as
     * Packet does.
     */
    public abstract void write(DataOutputStream out);
}
