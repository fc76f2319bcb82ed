/*
 * Builds a thread dump. Each thread is written as a quoted name with its state, then its frames
 * indented with "at", then a blank line. The crashed thread's block is placed first.
 */
package com.yahoo.mobile.client.crashmanager.collectors;

import java.util.Map;

/** The stack of every live thread, the crashing one first. */
public final class ThreadCollector {
    private ThreadCollector() {}

    public static String collect(Thread crashed) {
        StringBuilder text = new StringBuilder();
        for (Map.Entry<Thread, StackTraceElement[]> entry : Thread.getAllStackTraces().entrySet()) {
            Thread thread = entry.getKey();
            // Skipped here so the crashed thread is not listed twice; it is prepended below, with
            // a stack read from the thread itself.
            if (thread == crashed) continue;
            text.append(describe(thread, entry.getValue()));
        }
        // With a null crashed thread, only the loop's output is returned, in the unspecified order
        // of the map's entries.
        return crashed == null ? text.toString() : describe(crashed, crashed.getStackTrace()) + text;
    }

    private static String describe(Thread thread, StackTraceElement[] stack) {
        StringBuilder text = new StringBuilder();
        text.append('"').append(thread.getName()).append("\" ").append(thread.getState()).append('\n');
        for (StackTraceElement element : stack) text.append("    at ").append(element).append('\n');
        return text.append('\n').toString();
    }
}
