/*
 * Wraps android.util.Log so each call first passes the sensitivity check; messages go through
 * String.valueOf, so a null message is written as "null".
 */
package com.yahoo.mobile.client.android.adssdkyvap.videoads.utils;

import android.util.Log;

import com.yahoo.mobile.client.android.adssdkyvap.videoads.resources.Constants;

/**
 * The video-ads SDK's logger: a line marked YAHOO_SENSITIVE is written only while the SDK's
 * current log sensitivity is YAHOO_SENSITIVE; a WHOLE_WORLD line is always written.
 */
public class YLog {

    /**
     * True for any sensitivity other than YAHOO_SENSITIVE, null included; the current level is
     * read on each call, so a change applies from the next line on.
     */
    private static boolean loggable(Constants.LogSensitivity sensitivity) {
        return sensitivity != Constants.LogSensitivity.YAHOO_SENSITIVE
                || Constants.LogSensitivity.getCurrentLogSensitivity()
                == Constants.LogSensitivity.YAHOO_SENSITIVE;
    }

    public static void v(String tag, String msg, Constants.LogSensitivity sensitivity) {
        if (loggable(sensitivity)) Log.v(tag, String.valueOf(msg));
    }

    public static void d(String tag, String msg, Constants.LogSensitivity sensitivity) {
        if (loggable(sensitivity)) Log.d(tag, String.valueOf(msg));
    }

    public static void i(String tag, String msg, Constants.LogSensitivity sensitivity) {
        if (loggable(sensitivity)) Log.i(tag, String.valueOf(msg));
    }

    public static void w(String tag, String msg, Constants.LogSensitivity sensitivity) {
        if (loggable(sensitivity)) Log.w(tag, String.valueOf(msg));
    }

    /**
     * The throwable is passed on so its stack trace is written with the message.
     */
    public static void w(String tag, String msg, Constants.LogSensitivity sensitivity, Throwable tr) {
        if (loggable(sensitivity)) Log.w(tag, String.valueOf(msg), tr);
    }

    public static void e(String tag, String msg, Constants.LogSensitivity sensitivity) {
        if (loggable(sensitivity)) Log.e(tag, String.valueOf(msg));
    }

    /**
     * Same check as the other levels; the throwable's stack trace is logged along with the error.
     */
    public static void e(String tag, String msg, Constants.LogSensitivity sensitivity, Throwable tr) {
        if (loggable(sensitivity)) Log.e(tag, String.valueOf(msg), tr);
    }
}
