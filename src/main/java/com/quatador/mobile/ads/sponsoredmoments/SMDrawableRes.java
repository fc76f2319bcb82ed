/*
 * Copies R.drawable ids into static int fields that views read through this holder; each field is
 * set once, when the class initializes.
 */
package com.quatador.mobile.ads.sponsoredmoments;

/**
 * Drawable resource ids of the sponsored moments views.
 */
public abstract class SMDrawableRes {
    public static int smad_volumeoff = R.drawable.smad_volumeoff;
    public static int smad_volumeon = R.drawable.smad_volumeon;
    public static int ic_btn_play = R.drawable.ic_btn_play;
    public static int fuji_technology_fill = R.drawable.fuji_technology_fill;
    public static int large_card_advertisement_icon = R.drawable.large_card_advertisement_icon;
}
