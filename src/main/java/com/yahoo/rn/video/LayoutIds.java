package com.yahoo.rn.video;

/** Layout resource IDs. */
public abstract class LayoutIds {
    /**
     * Generated ID; must match the packaged layout resource.
     */
    public static int yahoo_rn_video_player_view = 2131559968;
}
