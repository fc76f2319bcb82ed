// Stand-in for the OnePush comet push SDK (no Maven artifact): its log level setting.
package com.yahoo.onepush.notification;

public final class Log {
    public enum Level { VERBOSE, DEBUG, INFO, WARN, ERROR }

    /** The lowest level that the SDK logs. */
    public static Level a = Level.WARN;

    private Log() {
    }
}
