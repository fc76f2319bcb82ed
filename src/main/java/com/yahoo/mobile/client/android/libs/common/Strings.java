package com.yahoo.mobile.client.android.libs.common;

/** The common strings that the shared library's screens show. */
public final class Strings {
    public static final int ok = android.R.string.ok;

    private Strings() {
    }
}
