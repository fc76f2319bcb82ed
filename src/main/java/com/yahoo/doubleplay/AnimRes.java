package com.yahoo.doubleplay;

/**
 * The news stream's animations under the names that its views use.
 */
public final class AnimRes {
    public static final int dpsdk_fadein = R.anim.fadein;

    private AnimRes() {
    }
}
