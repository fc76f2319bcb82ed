package com.yahoo.mobile.client.share.logging;

import java.util.ArrayDeque;

/**
 * The last lines that {@link Log} wrote, oldest first, for a feedback to attach.
 */
public final class LogBuffer {
    private static final int MAX_LINES = 500;
    private final ArrayDeque<String> lines = new ArrayDeque<>();

    synchronized void add(String line) {
        if (lines.size() == MAX_LINES) lines.removeFirst();
        lines.addLast(line);
    }

    public synchronized String readLogs() {
        return String.join("\n", lines);
    }
}
