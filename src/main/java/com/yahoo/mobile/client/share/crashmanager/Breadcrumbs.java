package com.yahoo.mobile.client.share.crashmanager;

import java.nio.ByteBuffer;
import java.util.ArrayDeque;

/**
 * The latest breadcrumbs the app left: a primary and a secondary log, each keeping the newest
 * entries, and a direct buffer that mirrors them for the native crash handler.
 */
public final class Breadcrumbs {
    public static final int MAX_ENTRIES = 100;
    public static final int NATIVE_BUFFER_SIZE = 16 * 1024;

    public final ArrayDeque<String> primary = new ArrayDeque<>();
    public final ArrayDeque<String> secondary = new ArrayDeque<>();
    public final ByteBuffer nativeBuffer = ByteBuffer.allocateDirect(NATIVE_BUFFER_SIZE);

    @Override
    public synchronized String toString() {
        StringBuilder text = new StringBuilder();
        for (String crumb : primary) text.append(crumb).append('\n');
        if (!secondary.isEmpty()) {
            text.append("--\n");
            for (String crumb : secondary) text.append(crumb).append('\n');
        }
        return text.toString();
    }
}
