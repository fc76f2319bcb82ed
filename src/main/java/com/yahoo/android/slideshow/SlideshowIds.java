/*
 * Exposes the slideshow's view ids as public static ints that slideshow code reads through this
 * class instead of from R.
 */
package com.yahoo.android.slideshow;

/** View ids that the slideshow screens look up. */
public abstract class SlideshowIds {
    /**
     * The fields are not final, so any of them can be reassigned at run time, and later lookups
     * use whatever value was last stored.
     */
    public static int vpSlideshow = R.id.vpSlideshow;
    public static int tvPageNumber = R.id.tvPageNumber;
    public static int tvCaption = R.id.tvCaption;
    public static int tvImageProvider = R.id.tvImageProvider;
    public static int rlCaptionContainer = R.id.rlCaptionContainer;
    public static int slideshowImage = R.id.slideshowImage;
    public static int toolbar = R.id.toolbar;
    public static int actionBarPhotoName = R.id.actionBarPhotoName;
    public static int rlCustomCaptionContainer = R.id.rlCustomCaptionContainer;
    public static int overlayContainer = R.id.overlayContainer;
    public static int overlaySender = R.id.overlaySender;
    public static int overlaySubject = R.id.overlaySubject;
    public static int overlayTime = R.id.overlayTime;
    public static int overlaySnippet = R.id.overlaySnippet;
    public static int loading_animation = R.id.loading_animation;
    public static int photoDownload = R.id.photoDownload;
    public static int photoShare = R.id.photoShare;
}
