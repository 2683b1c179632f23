/*
 * A plain holder of a parameter's name, label and hint.
 */
package com.garsanex.config;

/**
 * One parameter of a function group.
 */
public final class FunctionArg {
    public String name;
    public String label;
    public String hint;
}
