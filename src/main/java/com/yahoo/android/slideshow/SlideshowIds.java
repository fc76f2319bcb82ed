package com.yahoo.android.slideshow;

/** View ids that the slideshow screens look up. */
public abstract class SlideshowIds {
    public static int vpSlideshow = R.id.vpSlideshow;
    public static int tvPageNumber = R.id.tvPageNumber;
    public static int tvCaption = R.id.tvCaption;
    public static int tvImageProvider = R.id.tvImageProvider;
    public static int rlCaptionContainer = R.id.rlCaptionContainer;
    public static int slideshowImage = R.id.slideshowImage;
}
