/*
 * Collects key/value pairs in insertion order and serializes them when build is called. Duplicate
 * keys are kept, and build can be called again after more adds.
 */
package com.b.c.model;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.ArrayList;

/**
 * Builds an auth request body: the request kind, the number of pairs, then each key and value
 * as modified UTF-8 strings.
 */
public final class RequestBuilder {
    private final int kind;
    private final ArrayList<String[]> pairs = new ArrayList<String[]>();

    public RequestBuilder(int kind) {
        this.kind = kind;
    }

    public void add(String key, String value) {
        // A null value is stored as the empty string, so it is written as a zero-length string.
        this.pairs.add(new String[]{key, value == null ? "" : value});
    }

    public byte[] build() {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bytes);
        try {
            // Only the low 16 bits of kind and of the pair count are written.
            out.writeShort(this.kind);
            out.writeShort(this.pairs.size());
            for (String[] pair : this.pairs) {
                out.writeUTF(pair[0]);
                out.writeUTF(pair[1]);
            }
        } catch (IOException e) {
            // writeUTF throws UTFDataFormatException for a string whose encoding exceeds 65535
            // bytes. That is printed, and only the bytes written so far are returned.
            e.printStackTrace();
        }
        return bytes.toByteArray();
    }
}
