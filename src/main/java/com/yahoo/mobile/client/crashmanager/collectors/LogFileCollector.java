/*
 * Reads at most the last 64 KiB of ycrashmanager.log in the app's files directory and returns it
 * as UTF-8 text. It returns null when that path is not a regular file or reading it fails.
 */
package com.yahoo.mobile.client.crashmanager.collectors;

import android.content.Context;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.charset.StandardCharsets;

/** The tail of the app's crash manager log file (files/ycrashmanager.log), when it has one. */
public final class LogFileCollector {
    public static final String LOG_FILE = "ycrashmanager.log";
    public static final int MAX_BYTES = 64 * 1024;

    private LogFileCollector() {}

    public static String collect(Context context) {
        File file = new File(context.getFilesDir(), LOG_FILE);
        if (!file.isFile()) return null;
        try (RandomAccessFile in = new RandomAccessFile(file, "r")) {
            // For a 100,000-byte file, start is 100,000 − 65,536 = 34,464. A file shorter than
            // MAX_BYTES is read whole from offset 0.
            long start = Math.max(0, in.length() - MAX_BYTES);
            // The length is at most MAX_BYTES, so the int cast cannot overflow.
            byte[] bytes = new byte[(int) (in.length() - start)];
            in.seek(start);
            in.readFully(bytes);
            // Starting mid-file can split a multi-byte UTF-8 character, which decodes as a
            // replacement character.
            return new String(bytes, StandardCharsets.UTF_8);
        } catch (IOException e) {
            return null;
        }
    }
}
