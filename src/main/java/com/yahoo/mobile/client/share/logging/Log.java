/*
 * Every level-named method ends in println with an android.util.Log priority. println drops a
 * message below logLevel; otherwise it writes the message to logcat and adds "tag: msg" to the
 * shared LogBuffer. With the default WARN, for example, d and i calls are dropped, while w and e
 * calls are kept.
 */
package com.yahoo.mobile.client.share.logging;

/**
 * The shared client log: writes to android.util.Log, and keeps in its buffer, a message whose level
 * is at least logLevel (android.util.Log's level numbers). Several names write at the same level.
 */
public final class Log {
    /**
     * Lower numbers let more through: VERBOSE, 2, keeps everything, and ERROR, 6, keeps only
     * error-level calls.
     */
    public static int logLevel = android.util.Log.WARN;

    private Log() {}

    /**
     * One buffer for the whole process, shared by every caller.
     */
    private static final LogBuffer logBuffer = new LogBuffer();

    public static void println(int level, String tag, String msg) {
        if (logLevel <= level) {
            // A null msg becomes the text null here, and string concatenation gives the buffer
            // line the same text.
            android.util.Log.println(level, tag, String.valueOf(msg));
            logBuffer.add(tag + ": " + msg);
        }
    }

    /** The last lines written, which a feedback attaches. */
    public static LogBuffer getLogBuffer() {
        return logBuffer;
    }

    public static void verbose(String tag, String msg) {
        println(android.util.Log.VERBOSE, tag, msg);
    }

    public static void d(String tag, String msg) {
        println(android.util.Log.DEBUG, tag, msg);
    }

    public static void logDebug(String tag, String msg) {
        d(tag, msg);
    }

    public static void logMessage(String msg) {
        println(android.util.Log.INFO, "Log", msg);
    }

    public static void i(String tag, String msg) {
        println(android.util.Log.INFO, tag, msg);
    }

    public static void info(String tag, String msg) {
        i(tag, msg);
    }

    public static void w(String tag, String msg) {
        println(android.util.Log.WARN, tag, msg);
    }

    public static void warn(String tag, String msg) {
        w(tag, msg);
    }

    /**
     * j and a write at WARN, with a using the tag "Log". b, c and g write at ERROR.
     */
    public static void j(String tag, String msg) {
        w(tag, msg);
    }

    public static void a(String msg) {
        w("Log", msg);
    }

    public static void e(String tag, String msg) {
        println(android.util.Log.ERROR, tag, msg);
    }

    public static void e(String tag, String msg, Throwable t) {
        // The stack trace follows msg after a newline, so the buffer keeps it too. A null t adds
        // an empty string.
        e(tag, msg + '\n' + android.util.Log.getStackTraceString(t));
    }

    public static void logError(String tag, String msg) {
        e(tag, msg);
    }

    public static void logException(String tag, String msg, Throwable t) {
        e(tag, msg, t);
    }

    public static void b(String tag, String msg) {
        e(tag, msg);
    }

    public static void c(String tag, String msg) {
        e(tag, msg);
    }

    public static void g(String tag, String msg) {
        e(tag, msg);
    }
}
