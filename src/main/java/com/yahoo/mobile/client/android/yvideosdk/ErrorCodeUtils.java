package com.yahoo.mobile.client.android.yvideosdk;

/** The text of an error as the video SDK reports it to its instrumentation: its class and message. */
public final class ErrorCodeUtils {

    private ErrorCodeUtils() {}

    public static String createErrorString(Throwable t) {
        return String.valueOf(t);
    }
}
