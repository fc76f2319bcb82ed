package com.yahoo.mobile.client.android.searchresources;

import com.yahoo.mobile.client.android.yahoo.R;

/** Styles of the search library's voice dialog. */
public final class Styles {
    public static final int DialogAnimationFade = R.style.DialogAnimationFade;

    private Styles() {
    }
}
