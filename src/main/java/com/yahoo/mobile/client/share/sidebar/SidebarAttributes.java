/*
 * Gives the sidebar's layout attribute array and its indexes public names outside the generated
 * resource class, so a caller can pass the array to obtainStyledAttributes and read each value
 * from the returned TypedArray at the matching index.
 */
package com.yahoo.mobile.client.share.sidebar;

/**
 * The sidebar's styleables: each array lists the attribute ids of one view, and each index is an
 * attribute's position in it.
 */
public final class SidebarAttributes {
    /**
     * The width, drop shadow and swipe settings come in left and right pairs, and each index below
     * only has meaning against this array.
     */
    public static final int[] SidebarLayout = R.styleable.SidebarLayout;
    public static final int SidebarLayout_sidebarWidthMode = R.styleable.SidebarLayout_sidebarWidthMode;
    public static final int SidebarLayout_sidebarWidth = R.styleable.SidebarLayout_sidebarWidth;
    public static final int SidebarLayout_sidebarWidthPercent = R.styleable.SidebarLayout_sidebarWidthPercent;
    public static final int SidebarLayout_rightWidthMode = R.styleable.SidebarLayout_rightWidthMode;
    public static final int SidebarLayout_rightWidth = R.styleable.SidebarLayout_rightWidth;
    public static final int SidebarLayout_rightWidthPercent = R.styleable.SidebarLayout_rightWidthPercent;
    public static final int SidebarLayout_dropShadow = R.styleable.SidebarLayout_dropShadow;
    public static final int SidebarLayout_rightDropShadow = R.styleable.SidebarLayout_rightDropShadow;
    public static final int SidebarLayout_swipeEnabled = R.styleable.SidebarLayout_swipeEnabled;
    public static final int SidebarLayout_rightSwipeEnabled = R.styleable.SidebarLayout_rightSwipeEnabled;
    public static final int SidebarLayout_rightMenuEnabled = R.styleable.SidebarLayout_rightMenuEnabled;
    public static final int SidebarLayout_slide = R.styleable.SidebarLayout_slide;

    /**
     * Private, so this holder of constants is never instantiated.
     */
    private SidebarAttributes() {
    }
}
