/*
 * Writes its byte array into a file at a byte offset; writeBackup does the same write to the path
 * with .bak appended.
 */
package com.base.store.file;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;

/**
 * A block of bytes saved into a data file at a given offset, and into a backup copy of that file.
 */
public final class RecordFile {
    private final byte[] data;

    public RecordFile(byte[] data) {
        this.data = data;
    }

    public boolean write(int offset, String path) {
        RandomAccessFile file = null;
        try {
            File target = new File(path);
            File dir = target.getParentFile();
            // Missing parent directories are created. If that fails, opening the file below throws
            // and write returns false.
            if (dir != null && !dir.exists()) {
                dir.mkdirs();
            }
            // Mode "rw" creates the file if needed. Seeking past the end and writing extends the
            // file.
            file = new RandomAccessFile(target, "rw");
            file.seek(offset);
            file.write(this.data);
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        } finally {
            // The file is closed on every path once it has been opened.
            if (file != null) {
                try {
                    file.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public boolean writeBackup(int offset, String path) {
        return write(offset, path + ".bak");
    }
}
