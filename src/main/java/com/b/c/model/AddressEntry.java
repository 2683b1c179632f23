/*
 * A bare data holder with public fields; the port is kept as text.
 */
package com.b.c.model;

/**
 * A quote server address handed out at login.
 */
public final class AddressEntry {
    public String host;
    public String port;
    public String url;
    public String label;
}
