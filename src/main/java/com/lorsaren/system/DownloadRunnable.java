/*
 * Downloads the upgrade file to external storage in the background, resuming from the bytes
 * already on disk. It checks the local file against the saved percent and the server's length,
 * requests the rest with a Range header, appends it and reports each step through
 * UpgradeDownloading.sendStatus. The percent it saves on interruption or failure is what lets the
 * next attempt keep the partial file.
 */
package com.lorsaren.system;

import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.util.concurrent.TimeUnit;

final class DownloadRunnable implements Runnable {
    private final UpgradeDownloading owner;
    DownloadRunnable(UpgradeDownloading owner) {
        super();
        this.owner = owner;
    }

    public final void run() {
        if (Thread.interrupted()) {
            return;
        }
        Log.i(owner.logTag, "url=" + owner.url);
        Log.i(owner.logTag, "fileName=" + owner.fileName);
        owner.cancelled = false;
        Log.i(owner.logTag, "loadFile");
        try {
            File outputFile = new File(Environment.getExternalStorageDirectory(), owner.fileName);
            long downloadedAllSize = outputFile.length();
            // A non-empty file with a saved percent of 0 was not left by an interrupted run, so it
            // is discarded and the download starts from zero.
            if (downloadedAllSize > 0 && owner.getPercent() == 0) {
                Log.e(owner.logTag, "====下载时=不是断点续传的文件，删掉====");
                outputFile.delete();
                downloadedAllSize = 0;
            }

            URL url = new URL(owner.url);
            URLConnection connection = url.openConnection();
            int fileLength = connection.getContentLength();
            // getContentLength returns -1 when the length is unknown; a local file longer than a
            // known length cannot belong to it.
            if (downloadedAllSize > fileLength && fileLength != -1) {
                Log.e(owner.logTag, "====下载时=文件不同，删掉====");
                outputFile.delete();
                downloadedAllSize = 0;
            }
            // Equal lengths mean nothing is left to fetch. With an unknown length the run is
            // reported as a failure with arg1 -2.
            if (fileLength == downloadedAllSize) {//文件已下载完
                owner.sendStatus(2,0);
            } else if (fileLength == -1) {
                owner.sendStatus(-1, -2);
            } else {
                owner.saveFileLength(fileLength);
                HttpURLConnection httpConnection = (HttpURLConnection) url.openConnection();
                httpConnection.setConnectTimeout(10000);
                httpConnection.setReadTimeout(10000);
                httpConnection.addRequestProperty("Range", "bytes=" + downloadedAllSize
                        + "-" + fileLength);
                Log.i(owner.logTag, "-------------------------------" + httpConnection.getRequestProperty("Range"));
                InputStream is = httpConnection.getInputStream();
                Log.i(owner.logTag, "is==" + is);
                RandomAccessFile randomAccessFile = null;
                if (is != null) {
                    randomAccessFile = new RandomAccessFile(outputFile, "rw");
                    // Writing starts where the file ends, matching the start of the requested
                    // range.
                    randomAccessFile.seek(downloadedAllSize);
                    byte[] buffer = new byte[2 * 1024];
                    float downloadSize = downloadedAllSize;
                    while (true) {
                        int count = is.read(buffer);
                        if (count == -1) {
                            break;
                        }
                        randomAccessFile.write(buffer, 0, count);
                        downloadSize += count;
                        // The percent is taken over the whole file, counting earlier bytes: 512000
                        // of 1024000 bytes gives 50.
                        int value = (int) ((downloadSize * 100) / fileLength);
                        owner.percent = value;
                        owner.sendStatus(1,value);
                        // The short sleep also throws InterruptedException once the thread is
                        // interrupted by cancel or failure handling, and the cancelled check
                        // covers a flag set without an interrupt.
                        TimeUnit.MICROSECONDS.sleep(10);
                        if (owner.cancelled) {
                            throw new InterruptedException();
                        }
                    }
                }
                is.close();
                if (randomAccessFile != null) {
                    randomAccessFile.close();
                }
                httpConnection.disconnect();
                owner.sendStatus(2,0);
                owner.savePercent(100);
            }
        } catch (InterruptedException e) {
            // An interrupted run reports status 3 and keeps its percent, so the partial file
            // survives the next check.
            owner.sendStatus(3,0);
            owner.savePercent(owner.percent);
            e.printStackTrace();
        } catch (FileNotFoundException e) {
            owner.sendStatus(-1, -2);
            owner.savePercent(owner.percent);
            e.printStackTrace();
        } catch (IOException e) {
            owner.sendStatus(-1,-3);
            owner.savePercent(owner.percent);
            e.printStackTrace();
        }

    }

}
