package com.yahoo.doubleplay;

/**
 * The news stream's texts under the names that its screens use.
 */
public final class StringIds {
    public static final int dpsdk_choose_your_region = R.string.dpsdk_choose_your_region;
    public static final int storyline_follow = R.string.storyline_follow;
    public static final int storyline_following = R.string.storyline_following;

    private StringIds() {
    }
}
