package com.yahoo.mobile.client.crashmanager.utils;

import java.io.Closeable;
import java.io.IOException;

public final class IOUtil {
    private IOUtil() {}

    /** Closes a stream, ignoring null and any failure to close. */
    public static void closeQuietly(Closeable closeable) {
        if (closeable == null) return;
        try {
            closeable.close();
        } catch (IOException ignored) {
        }
    }
}
