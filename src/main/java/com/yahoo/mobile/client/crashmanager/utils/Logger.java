package com.yahoo.mobile.client.crashmanager.utils;

import android.util.Log;

import java.util.Locale;

/**
 * The crash manager's log: messages are formatted with their arguments and written to logcat
 * under the tag "YCrashManager" at the given android.util.Log priority.
 */
public final class Logger {
    public static final String TAG = "YCrashManager";

    private Logger() {}

    static String format(String format, Object... args) {
        try {
            return args == null || args.length == 0 ? format : String.format(Locale.US, format, args);
        } catch (RuntimeException e) {
            return format;
        }
    }

    public static void log(Object[] args, int priority, String format) {
        Log.println(priority, TAG, format(format, args));
    }

    public static void logError(Throwable t, String format, Object... args) {
        Log.e(TAG, format(format, args), t);
    }

    public static void logException(Throwable t, String message) {
        Log.w(TAG, message, t);
    }
}
