/*
 * Holds a label's text and format, both empty by default, and four bounds.
 */
package com.b.c.model;

public final class LabelEntry {
    public String text = "";
    public String format = "";
    public int left;
    public int top;
    public int right;
    public int bottom;
}
