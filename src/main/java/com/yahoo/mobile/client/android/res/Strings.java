/*
 * Re-exports four string resource ids from R.string as constants that the library resolves against
 * the app's resources.
 */
package com.yahoo.mobile.client.android.res;

import com.yahoo.mobile.client.android.yahoo.R;

/** Texts that the shared client library's views show. */
public final class Strings {
    public static final int yssdk_checkmark_icon = R.string.yssdk_checkmark_icon;
    public static final int yssdk_search = R.string.yssdk_search;
    public static final int yssdk_search_or_speak = R.string.yssdk_search_or_speak;
    public static final int yssdk_clear_indicator = R.string.yssdk_clear_indicator;

    /**
     * Private constructor: the class holds constants only, with no instances.
     */
    private Strings() {
    }
}
