package com.yahoo.mobile.client.share.crashmanager;

/** Holds the one YCrashManager, made on first use. */
final class InstanceHolder {
    static final YCrashManager INSTANCE = new YCrashManager();

    private InstanceHolder() {}
}
