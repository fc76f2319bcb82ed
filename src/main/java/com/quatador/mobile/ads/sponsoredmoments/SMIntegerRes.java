package com.quatador.mobile.ads.sponsoredmoments;

/**
 * Integer resource ids of the sponsored moments views (the panorama hint's timings, the ad cards' sizes).
 */
public abstract class SMIntegerRes {
    public static int fade_in_time = R.integer.fade_in_time;
    public static int fade_out_time = R.integer.fade_out_time;
    public static int start_fade_delay = R.integer.start_fade_delay;
    public static int play_button_dips = R.integer.play_button_dips;
    public static int large_card_sponsor_text_ems_limit = R.integer.large_card_sponsor_text_ems_limit;
    public static int text_max_lines_single = R.integer.text_max_lines_single;
}
