package com.yahoo.doubleplay;

/**
 * The news stream's texts under the names that its views use.
 */
public final class StringRes {
    public static final int dpsdk_no_saved_stories = R.string.dpsdk_no_saved_stories;
    public static final int dpsdk_tap_to_share = R.string.dpsdk_tap_to_share;
    public static final int author_title = R.string.author_title;

    private StringRes() {
    }
}
