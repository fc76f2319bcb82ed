package com.yahoo.mobile.client.android.res;

import com.yahoo.mobile.client.android.yahoo.R;

/** Dimensions that the shared client library's views size by. */
public final class Dimens {
    public static final int yssdk_share_bar_font_icon_size = R.dimen.yssdk_share_bar_font_icon_size;
    public static final int home_button_anim = R.dimen.home_button_anim;

    private Dimens() {
    }
}
