package com.b.c.model;

public final class Defaults {
    /**
     * Mutable shared static counter that starts at zero.
     */
    public static int count;
}
