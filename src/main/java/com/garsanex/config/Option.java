/*
 * A plain holder pairing a choice key with its text.
 */
package com.garsanex.config;

/**
 * The definition of one choice item.
 */
public final class Option {
    public String key;
    public String text;
}
