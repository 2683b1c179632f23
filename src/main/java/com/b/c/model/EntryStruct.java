/*
 * Plain field holder with no behavior, grouping six numeric fields.
 */
package com.b.c.model;

public final class EntryStruct
{
	public byte  kind;
	public byte  code;
	public int   value;
	public short amount;
	public byte  level;
	public byte  mode;
}
