/*
 * Holds label entries, which are null until assigned, plus width, height and depth values.
 */
package com.b.c.model;

public final class LabelGroup {
    public LabelEntry[] entries = null;
    public int width;
    public int height;
    public int depth;
}
