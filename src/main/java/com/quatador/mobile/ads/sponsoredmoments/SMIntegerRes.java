package com.quatador.mobile.ads.sponsoredmoments;

/**
 * Integer resource ids of the sponsored moments views (the panorama hint's timings).
 */
public abstract class SMIntegerRes {
    public static int fade_in_time = R.integer.fade_in_time;
    public static int fade_out_time = R.integer.fade_out_time;
    public static int start_fade_delay = R.integer.start_fade_delay;
}
