/*
 * Holds a named record. load copies the header's version as the id, decodes its signature bytes
 * into text through readString and resets flags to 0, leaving count, extent and index untouched.
 */
package com.b.c.model;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;

public final class NameRecord {
    public short recordId = 0;
    public String text = "";
    public short flags = 0;
    public short count = 0;
    public short extent = 0;
    public short index = 0;

    // Decodes a zero-terminated UTF-16 string whose characters are stored byte-swapped.
    private static String readString(byte[] b) {
        String aname = "";
        ByteArrayInputStream bytesIn = null;
        DataInputStream dataIn = null;
        // A null array decodes to an empty string.
        if (b == null) {
            return aname;
        }
        int alen = b.length;
        // Each character needs two bytes, so an odd length throws before any reading starts.
        if (alen % 2 != 0) {
            throw new IllegalArgumentException();
        }
        try {
            bytesIn = new ByteArrayInputStream(b);
            dataIn = new DataInputStream(bytesIn);
            char[] achars = new char[alen / 2];
            int aichar = 0;
            // The loop ends at a zero character or after length/2 characters, so a buffer with no
            // terminator decodes whole.
            while (aichar < achars.length) {
                char ac = dataIn.readChar();
                if (ac == 0) {
                    break;
                }
                // readChar is big-endian; swapping the bytes makes, for example, the bytes 0x41
                // 0x00 yield 'A' instead of 0x4100.
                ac = (char) (((char) (ac >>> 8)) | ((char) (ac << 8)));
                achars[aichar] = ac;
                aichar++;
            }
            aname = new String(achars, 0, aichar);
            try {
                bytesIn.close();
                dataIn.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
            return aname;
        } catch (Exception e) {
            e.printStackTrace();
            try {
                if (bytesIn != null) {
                    bytesIn.close();
                }
                if (dataIn != null) {
                    dataIn.close();
                }
            } catch (Exception closeError) {
                closeError.printStackTrace();
            }
            // A read failure returns null, not the empty string returned for null input.
            return null;
        } catch (Throwable error) {
            try {
                if (bytesIn != null) {
                    bytesIn.close();
                }
                if (dataIn != null) {
                    dataIn.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Any other throwable propagates after both streams are closed.
            throw error;
        }
    }

    public final void load(Header ah) {
        this.recordId = ah.version;
        this.text = readString(ah.signature);
        this.flags = 0;
    }
}
