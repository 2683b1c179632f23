package com.b.c.model;

import java.io.DataInputStream;
import java.io.IOException;

public final class Header {

    byte version;
    byte[] signature = new byte[16];

    /**
     * Any read failure is printed and rethrown as a bare IOException. The signature is read in
     * full.
     */
    public final boolean read(DataInputStream dataInputStream) throws IOException {
        try {
            this.version = dataInputStream.readByte();
            dataInputStream.readFully(this.signature);
            return true;
        } catch (final Exception ex) {
            ex.printStackTrace();
            throw new IOException();
        }
    }
}
