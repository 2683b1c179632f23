/*
 * Plain holder for an id, a kind, a size and a byte array that starts null.
 */
package com.b.c.model;

public final class DataBlockStruct
{
	public short id;
	public byte kind;
	public short size;
	public byte[] data = null;
}
