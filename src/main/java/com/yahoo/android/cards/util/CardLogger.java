/*
 * Static helpers that send the cards library's errors and debug messages to Android's log under
 * the caller's tag.
 */
package com.yahoo.android.cards.util;

import android.util.Log;

/**
 * The cards library's log.
 */
public final class CardLogger {

    private CardLogger() {
    }

    public static void error(String tag, String message, Throwable error) {
        Log.e(tag, message, error);
    }

    public static void log(String tag, String message) {
        Log.d(tag, message);
    }
}
