/*
 * A plain data holder with public fields and no behaviour.
 */
package com.garsanex.config;

/**
 * The definition of one function item.
 */
public final class Function {
    public String functionId;
    public String description;
}
