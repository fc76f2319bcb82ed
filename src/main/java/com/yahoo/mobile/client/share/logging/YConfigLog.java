/*
 * Gates Android log output behind a single fixed level. Each public logging method prints only
 * when level is at or below its own priority, and all of them route through println, which picks
 * the Log call that matches the priority. Because level is WARN, warn and error output reaches the
 * log while debug output never does.
 */
package com.yahoo.mobile.client.share.logging;

import android.util.Log;

import androidx.compose.ui.graphics.colorspace.r;

public abstract class YConfigLog {
    public static final int level;
    public static final Object placeholder;

    static {
        // At WARN only warn and error output passes; debug calls
        // never print while this stays at WARN.
        level = Log.WARN;
        placeholder = null;
    }

    /**
     * Prints only when level is DEBUG or lower, which the fixed level of WARN never allows.
     */
    public static void debug(String str, String str2) {
        if (level <= Log.DEBUG) {
            println(Log.DEBUG, str, str2);
        }
    }

    public static void error(String str, String str2) {
        if (level <= Log.ERROR) {
            println(Log.ERROR, str, str2);
        }
    }

    public static void errorWithException(String str, String str2, Exception exc) {
        if (level <= Log.ERROR) {
            // The stack trace text from Log.getStackTraceString goes after the r.o result, and
            // error checks the combined message against level again before printing.
            error(str, r.o(str2, "\n") + Log.getStackTraceString(exc));
        }
    }

    public static void println(int i2, String str, String str2) {
        // Copies the message into a new string; a null str2 throws NullPointerException here,
        // before anything is logged.
        String sb2 = new StringBuilder(str2.length() + 20).append(str2).toString();
        if (i2 == Log.VERBOSE) {
            Log.v(str, sb2);
            return;
        }
        if (i2 == Log.DEBUG) {
            Log.d(str, sb2);
            return;
        }
        if (i2 == Log.INFO) {
            Log.i(str, sb2);
        } else if (i2 == Log.WARN) {
            Log.w(str, sb2);
        } else if (i2 != Log.ERROR) {
            // Priorities other than the five named ones go to the generic Log.println.
            Log.println(i2, str, sb2);
        } else {
            Log.e(str, sb2);
        }
    }

    public static void warn(String str) {
        if (level <= Log.WARN) {
            // Always uses the tag YCONFIG, unlike error and debug, which take their tag from the
            // caller.
            println(Log.WARN, "YCONFIG", str);
        }
    }

    public static void warnWithException(String str, Exception exc) {
        if (level <= Log.WARN) {
            warn(r.o(str, "\n") + Log.getStackTraceString(exc));
        }
    }
}
