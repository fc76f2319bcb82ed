package com.yahoo.doubleplay;

/**
 * The news stream's view attributes under the names that its views read.
 */
public final class StyleableIds {
    public static final int[] FadingEdgeViewPager = R.styleable.FadingEdgeViewPager;
    public static final int FadingEdgeViewPager_fadingEdgeLength = R.styleable.FadingEdgeViewPager_android_fadingEdgeLength;

    private StyleableIds() {
    }
}
