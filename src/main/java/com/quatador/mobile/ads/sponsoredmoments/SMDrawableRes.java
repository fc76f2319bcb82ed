package com.quatador.mobile.ads.sponsoredmoments;

/**
 * Drawable resource ids of the sponsored moments views.
 */
public abstract class SMDrawableRes {
    public static int smad_volumeoff = R.drawable.smad_volumeoff;
    public static int smad_volumeon = R.drawable.smad_volumeon;
}
