/*
 * A plain holder pairing a setting key with its value.
 */
package com.garsanex.config;

/**
 * The definition of one setting item.
 */
public final class Setting {
    public String key;
    public String value;
}
