package com.yahoo.android.slideshow;

/** Themes of the slideshow screens. */
public abstract class SlideshowStyle {
    public static int slideshow_PreviewTheme = R.style.slideshow_PreviewTheme;
}
