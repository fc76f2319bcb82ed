package logging;

/** Debug log of the native crash and configuration code; writes through the crash manager's Logger. */
public final class Logger {
    /** The lowest android.util.Log priority that callers log at. */
    public static int logLevel = android.util.Log.WARN;

    private Logger() {}

    public static void d(String tag, String message) {
        android.util.Log.d(tag, message);
    }

    public static void d(Throwable t, String format, Object... args) {
        com.yahoo.mobile.client.crashmanager.utils.Logger.log(args, android.util.Log.DEBUG, format + ": " + t);
    }

    public static void log(String message) {
        com.yahoo.mobile.client.crashmanager.utils.Logger.log(new Object[0], android.util.Log.INFO, message);
    }
}
