package com.b.c.model;

/**
 * Plain holder of an id and twelve ints.
 */
public final class IdTable
{
	public short id;
	public int[] entries = new int[12];
}
