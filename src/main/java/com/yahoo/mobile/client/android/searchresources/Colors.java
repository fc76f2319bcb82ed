package com.yahoo.mobile.client.android.searchresources;

import com.yahoo.mobile.client.android.yahoo.R;

/** Colours of the search library's voice dialog and its cancel button. */
public final class Colors {
    public static final int voice_dialog_inner_circle_color = R.color.voice_dialog_inner_circle_color;
    public static final int voice_dialog_outer_circle_color = R.color.voice_dialog_outer_circle_color;

    public static final int yssdk_white = R.color.yssdk_white;
    public static final int yssdk_translucent_white = R.color.yssdk_translucent_white;

    private Colors() {
    }
}
