package com.dratemex.mobile.client.android.log;

/**
 * A sink to log messages to.
 */
public interface LogSink {

    /**
     * A log request to send to the log sink.
     *
     * @param message The log message
     * @param tag The tag to be associated with this message
     * @param throwable If an exception occurred, a Throwable containing more details about the log occurrence.
     */
    void log(String message, String tag, Throwable throwable);
}
