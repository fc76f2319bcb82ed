package com.yahoo.mobile.client.android.homerun.io;

/** The older app's data services, by the names that its screens reach them under. */
public final class Services {
    private Services() {
    }

    /** The stored content's reader, the same one that io.service gives. */
    public static class ContentReaderFactory extends com.yahoo.mobile.client.android.homerun.io.service.ContentReaderFactory {
    }
}
