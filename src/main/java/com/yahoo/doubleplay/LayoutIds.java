/*
 * Static aliases for the package's R.layout ids, so screens can refer to layouts through one
 * holder class. Each field copies its R.layout value when the class loads.
 */
package com.yahoo.doubleplay;

/**
 * The news stream's layouts under the names that its screens use.
 */
public final class LayoutIds {
    public static final int activity_region_settings = R.layout.activity_region_settings;
    public static final int dpsdk_action_bar = R.layout.dpsdk_action_bar;
    public static final int region_item = R.layout.region_item;
    public static final int fragment_region_settings = R.layout.fragment_region_settings;
    /**
     * This is the one alias whose name differs from its resource: callers use fragment_slideshow,
     * and the layout is dpsdk_fragment_slideshow.
     */
    public static final int fragment_slideshow = R.layout.dpsdk_fragment_slideshow;
    public static final int viewpager_with_fading_edge = R.layout.viewpager_with_fading_edge;
    public static final int storyline_slideshow_view = R.layout.storyline_slideshow_view;
    public static final int pull_to_refresh_header_view = R.layout.pull_to_refresh_header_view;
    public static final int author_header_view = R.layout.author_header_view;

    /**
     * Private, so the class is never instantiated.
     */
    private LayoutIds() {
    }
}
