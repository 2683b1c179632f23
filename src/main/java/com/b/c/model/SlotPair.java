/*
 * Pairs a session key with a time record, both created eagerly.
 */
package com.b.c.model;

public final class SlotPair
{
	public SessionKey key  = new SessionKey();
	public TimeRecord time = new TimeRecord();
}
