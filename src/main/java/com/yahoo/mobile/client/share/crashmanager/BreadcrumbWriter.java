package com.yahoo.mobile.client.share.crashmanager;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.ArrayDeque;

/** Adds a timestamped breadcrumb to a log, dropping the oldest past the limit. */
final class BreadcrumbWriter {
    private BreadcrumbWriter() {}

    static void append(ArrayDeque<String> log, ByteBuffer nativeBuffer, String breadcrumb) {
        String entry = System.currentTimeMillis() + " " + breadcrumb;
        log.addLast(entry);
        while (log.size() > Breadcrumbs.MAX_ENTRIES) log.removeFirst();
        // The native buffer holds the newest entries as lines; it wraps to the start when full.
        byte[] bytes = (entry + "\n").getBytes(StandardCharsets.UTF_8);
        if (bytes.length > nativeBuffer.capacity()) return;
        if (nativeBuffer.remaining() < bytes.length) ((Buffer) nativeBuffer).position(0);
        nativeBuffer.put(bytes);
    }
}
