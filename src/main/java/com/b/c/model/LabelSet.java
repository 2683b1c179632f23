/*
 * Holds three strings, name, path and title, all null by default.
 */
package com.b.c.model;

public final class LabelSet {
    public String name;
    public String path;
    public String title;
}
