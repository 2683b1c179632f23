/*
 * Stamp holds the start and end times kept for one cached page.
 */
package com.b.c.model;

public final class Stamp {
    public long end;
    final PageCache owner;
    public long start;

    public Stamp(PageCache owner) {
        this.owner = owner;
    }
}
