package com.yahoo.mobile.client.android.searchresources;

import com.yahoo.mobile.client.android.yahoo.R;

/** Texts of the search library's voice dialog. */
public final class Strings {
    public static final int yssdk_mic_icon = R.string.yssdk_mic_icon;
    public static final int yssdk_initializing = R.string.yssdk_initializing;

    private Strings() {
    }
}
