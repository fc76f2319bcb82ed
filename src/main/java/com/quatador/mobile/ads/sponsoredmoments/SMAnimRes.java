package com.quatador.mobile.ads.sponsoredmoments;

/**
 * Animation resource ids of the sponsored moments screens (the expanded ad's exit transition).
 */
public abstract class SMAnimRes {
    public static int slide_down = R.anim.slide_down;
    public static int slide_top = R.anim.slide_top;
}
