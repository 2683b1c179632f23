/*
 * A plain holder of one message's fields, filled once by the constructor.
 */
package com.b.c.model;

/**
 * A message of the message centre, from a push or a database row. type is 2 for a message the
 * push server sent and 1 otherwise.
 */
public final class InfoRecord {
    public int type;
    public int id;
    public String title;
    public String content;
    public String createTime;
    public String typeName;

    /**
     * Stores the six arguments in order. The fields stay public, so they can still change after
     * construction.
     */
    public InfoRecord(int type, int id, String title, String content, String createTime, String typeName) {
        this.type = type;
        this.id = id;
        this.title = title;
        this.content = content;
        this.createTime = createTime;
        this.typeName = typeName;
    }
}
