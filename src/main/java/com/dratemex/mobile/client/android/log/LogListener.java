/*
 * Receives tagged log messages with an optional throwable and accepts a breadcrumb sink.
 */
package com.dratemex.mobile.client.android.log;

public interface LogListener {
    void setListener(BreadcrumbWithTag sink);
    void log(String message, String tag, Throwable throwable);
}
