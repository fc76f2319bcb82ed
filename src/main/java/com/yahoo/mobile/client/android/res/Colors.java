package com.yahoo.mobile.client.android.res;

import com.yahoo.mobile.client.android.yahoo.R;

/** Colours that the shared client library's views paint with. */
public final class Colors {
    public static final int share_browser_progress_bar = R.color.share_browser_progress_bar;
    public static final int selectable_container_view_overlay = R.color.selectable_container_view_overlay;

    private Colors() {
    }
}
