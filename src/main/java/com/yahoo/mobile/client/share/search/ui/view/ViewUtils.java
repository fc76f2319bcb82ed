package com.yahoo.mobile.client.share.search.ui.view;

import android.content.Context;

/** Measures of the screen that the search views lay themselves out by. */
public final class ViewUtils {
    private ViewUtils() {
    }

    /** The screen's width in pixels. */
    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }
}
