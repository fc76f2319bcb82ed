package com.yahoo.com.yahoo.uda.yi13n.util;

/**
 * Ages of the tracker's stored event files: a file whose upload fails unreachable for more than
 * twice EXPIRY_MILLIS after it was written is removed.
 */
public final class FileAgeLimits {
    private FileAgeLimits() {}

    /** One week. */
    public static final long EXPIRY_MILLIS = 7L * 24L * 60L * 60L * 1000L;
}
