package com.yahoo.mobile.client.android.pluginresources;

import com.yahoo.mobile.client.android.yahoo.R;

/** Layouts of the search library's internal plug-in screens. */
public final class Layouts {
    public static final int youtube_player = R.layout.youtube_player;

    private Layouts() {
    }
}
