package com.yahoo.doubleplay;

/**
 * The news stream's drawables under the names that its screens use.
 */
public final class DrawableIds {
    public static final int bg_ab_dense = R.drawable.bg_ab_dense;
    public static final int stream_follow_button_follow = R.drawable.stream_follow_button_follow;
    public static final int stream_follow_button_following = R.drawable.stream_follow_button_following;

    private DrawableIds() {
    }
}
