package com.yahoo.mobile.client.crashmanager.utils;

/** The report files' log; writes through {@link Logger}. */
public final class LogUtil {
    private LogUtil() {}

    public static void log(Object[] args, int priority, String format) {
        Logger.log(args, priority, format);
    }

    public static void logException(Throwable t, String format, Object... args) {
        Logger.logError(t, format, args);
    }
}
