package com.yahoo.mobile.client.share.crashmanager;

/**
 * The older app's entry to crash reporting: a handled exception goes to {@link YCrashManager}.
 */
public final class CrashReporter {

    private CrashReporter() {
    }

    public static void logException(Throwable throwable) {
        YCrashManager.logHandledException(throwable);
    }

    public static void logHandledException(Throwable throwable) {
        YCrashManager.logHandledException(throwable);
    }
}
