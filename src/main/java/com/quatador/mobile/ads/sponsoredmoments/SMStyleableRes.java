package com.quatador.mobile.ads.sponsoredmoments;

/**
 * Styleable attribute sets of the sponsored moments views, and the index of each attribute in
 * its set.
 */
public abstract class SMStyleableRes {
    public static int[] SMMuteUnmuteButton = R.styleable.SMMuteUnmuteButton;
    public static int SMMuteUnmuteButton_muteDrawable = R.styleable.SMMuteUnmuteButton_muteDrawable;
    public static int SMMuteUnmuteButton_unmuteDrawable = R.styleable.SMMuteUnmuteButton_unmuteDrawable;
}
