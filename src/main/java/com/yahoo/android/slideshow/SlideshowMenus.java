package com.yahoo.android.slideshow;

/** Menus of the slideshow screens. */
public abstract class SlideshowMenus {
    public static int photo_download_share = R.menu.photo_download_share;
}
