/*
 * String resource ids of the slideshow's page label and download messages, held in static fields
 * that can be reassigned.
 */
package com.yahoo.android.slideshow;

/** Texts of the slideshow screens. */
public abstract class SlideshowStrings {
    public static int slideshow_page = R.string.slideshow_page;
    public static int slideshow_photo_downloading = R.string.slideshow_photo_downloading;
    public static int slideshow_photo_downloading_for_sharing = R.string.slideshow_photo_downloading_for_sharing;
}
