package com.yahoo.android.yconfig;

/**
 * Config options that callers pass with a read.
 */
public final class Config {
    private Config() {}

    /** How a section read may use cached values. */
    public enum CachePolicy {}
}
