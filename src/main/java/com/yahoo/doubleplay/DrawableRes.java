package com.yahoo.doubleplay;

/**
 * The news stream's drawables under the names that its views use.
 */
public final class DrawableRes {
    public static final int tumblr_available = R.drawable.tumblr_available;
    public static final int twitter_available = R.drawable.twitter_available;
    public static final int facebook_available = R.drawable.facebook_available;
    public static final int login_arrow_up = R.drawable.login_arrow_up;
    public static final int login_arrow_down = R.drawable.login_arrow_down;

    private DrawableRes() {
    }
}
