/*
 * Mirrors four layout ids from the app's R class as constants for inflating the library's views.
 */
package com.yahoo.mobile.client.android.res;

import com.yahoo.mobile.client.android.yahoo.R;

/** Layouts that the shared client library's views inflate. */
public final class Layouts {
    public static final int yssdk_progress_bar = R.layout.yssdk_progress_bar;
    public static final int yssdk_search_vanilla_activity = R.layout.yssdk_search_vanilla_activity;
    public static final int yssdk_share_bar = R.layout.yssdk_share_bar;
    public static final int yssdk_clearable_edit_text = R.layout.yssdk_clearable_edit_text;

    /**
     * Private so that this holder of constants cannot be instantiated.
     */
    private Layouts() {
    }
}
