/*
 * Holds a one-byte type and an eight-byte data array allocated up front.
 */
package com.b.c.model;

public final class KeyEntry {
    public byte type;
    public byte[] data = new byte[8];
}
