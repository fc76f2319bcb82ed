package com.dratemex.mobile.client.android.log.crashmanager;

/**
 * Holds the logger that the SDK uses for crash logging.
 */
public abstract class CrashLogManager {

    /**
     * Public and mutable, and starts as a no-op logger so callers always have a non-null listener
     * unless it is replaced with null.
     */
    public static CrashLogListener defaultListener = new NoOpCrashLogger();
}
