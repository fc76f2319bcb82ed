package com.yahoo.mobile.client.share.search.util;

import android.os.Build;

/** What the device's Android version offers the search library. */
public final class DeviceVersion {
    /** View translation came with Honeycomb. */
    public static final boolean HAS_TRANSLATION_API = Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB;

    private DeviceVersion() {
    }
}
