package com.yahoo.mobile.client.android.searchresources;

import com.yahoo.mobile.client.android.yahoo.R;

/** Layouts of the search library's voice dialog. */
public final class Layouts {
    public static final int yssdk_listening = R.layout.yssdk_listening;

    private Layouts() {
    }
}
