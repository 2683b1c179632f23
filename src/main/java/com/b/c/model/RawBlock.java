/*
 * Plain holder of byte arrays sized 16, 8 and 8 plus two shorts.
 */
package com.b.c.model;

public final class RawBlock
{
	public byte[]   key      = new byte[16];
	public byte[]   iv       = new byte[8];
	public short   length;
	public short   id;
	public byte[] checksum = new byte[8];
}
