package com.yahoo.mobile.client.android.yvideosdk;

/**
 * Turns a failure into the message that instrumentation reports: its class and, when it has one,
 * its message.
 */
public final class ExceptionMapper {

    private ExceptionMapper() {
    }

    public static String toMessage(Throwable throwable) {
        String name = throwable.getClass().getSimpleName();
        return throwable.getMessage() == null ? name : name + ": " + throwable.getMessage();
    }
}
