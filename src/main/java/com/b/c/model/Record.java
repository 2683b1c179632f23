/*
 * Record holds a mutable id, name, note (empty by default) and item list.
 */
package com.b.c.model;

import java.util.LinkedList;

public final class Record {
    public int id;
    public LinkedList items = new LinkedList();
    public String name;
    public String note = "";
}
