package com.b.c.model;

public final class Defaults {
    /**
     * The server's time (a DOS date and time) from the last frame read; zero before the first.
     */
    public static int serverTime;
}
