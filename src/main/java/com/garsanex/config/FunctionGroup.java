/*
 * A plain holder of a group's id, title and arguments.
 */
package com.garsanex.config;

/**
 * A group of function parameters.
 */
public final class FunctionGroup {
    public String id;
    public String title;
    public FunctionArg[] args;
}
