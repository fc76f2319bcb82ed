/*
 * Static logging helpers that forward to the crash manager's Logger, plus a null-or-empty string
 * check.
 */
package logging;

import com.yahoo.mobile.client.crashmanager.utils.Logger;

/** The crash manager facade's log; writes through the crash manager's Logger. */
public final class CrashLog {
    private CrashLog() {}

    public static void log(String format, int priority, Object... args) {
        // Logger.log takes args, priority and format in that order, so the parameters are
        // reordered here.
        Logger.log(args, priority, format);
    }

    public static void error(String message) {
        Logger.log(new Object[0], android.util.Log.ERROR, message);
    }

    public static void exception(Throwable t, String message) {
        Logger.logError(t, message);
    }

    public static boolean isEmpty(String s) {
        return s == null || s.isEmpty();
    }
}
