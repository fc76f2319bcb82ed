package com.yahoo.mobile.client.android.pluginresources;

import com.yahoo.mobile.client.android.yahoo.R;

/** View ids that the search library's internal plug-in screens look up. */
public final class Ids {
    public static final int youtube_player_view = R.id.youtube_player_view;

    private Ids() {
    }
}
