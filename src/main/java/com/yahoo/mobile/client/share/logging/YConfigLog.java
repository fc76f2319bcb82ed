package com.yahoo.mobile.client.share.logging;

import android.util.Log;

import androidx.compose.ui.graphics.colorspace.r;

public abstract class YConfigLog {
    public static final int level;
    public static final Object placeholder;

    static {
        // Level 5 matches android.util.Log.WARN, so only warn and error output passes; debug calls
        // never print while this stays at 5.
        level = 5;
        placeholder = null;
    }

    /**
     * Prints only when level is 3 or lower, which the fixed level of 5 never allows.
     */
    public static void debug(String str, String str2) {
        if (level <= 3) {
            println(3, str, str2);
        }
    }

    public static void error(String str, String str2) {
        if (level <= 6) {
            println(6, str, str2);
        }
    }

    public static void errorWithException(String str, String str2, Exception exc) {
        if (level <= 6) {
            // The message and stack trace are joined with a newline and checked again against the
            // same level inside error.
            error(str, r.o(str2, "\n") + Log.getStackTraceString(exc));
        }
    }

    public static void println(int i2, String str, String str2) {
        // Copies str2 into a new String; a null str2 throws NullPointerException on the length
        // call before anything is logged.
        String sb2 = new StringBuilder(str2.length() + 20).append(str2).toString();
        if (i2 == 2) {
            Log.v(str, sb2);
            return;
        }
        if (i2 == 3) {
            Log.d(str, sb2);
            return;
        }
        if (i2 == 4) {
            Log.i(str, sb2);
        } else if (i2 == 5) {
            Log.w(str, sb2);
        } else if (i2 != 6) {
            Log.println(i2, str, sb2);
        } else {
            Log.e(str, sb2);
        }
    }

    public static void warn(String str) {
        if (level <= 5) {
            // Warnings always use the tag "YCONFIG", unlike debug and error, which take a caller
            // tag.
            println(5, "YCONFIG", str);
        }
    }

    public static void warnWithException(String str, Exception exc) {
        if (level <= 5) {
            warn(r.o(str, "\n") + Log.getStackTraceString(exc));
        }
    }
}
