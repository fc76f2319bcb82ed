package com.yahoo.android.slideshow;

/** Texts of the slideshow screens. */
public abstract class SlideshowStrings {
    public static int slideshow_page = R.string.slideshow_page;
}
