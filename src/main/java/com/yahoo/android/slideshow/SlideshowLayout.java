/*
 * Layout resource ids of the slideshow activities and page fragment, held in static fields that
 * can be reassigned.
 */
package com.yahoo.android.slideshow;

/** Layouts of the slideshow screens. */
public abstract class SlideshowLayout {
    public static int activity_slide_show = R.layout.activity_slide_show;
    public static int fragment_slideshow_page = R.layout.fragment_slideshow_page;
    public static int activity_actionbar_overlay_slide_show = R.layout.activity_actionbar_overlay_slide_show;
}
