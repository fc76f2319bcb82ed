package com.quatador.mobile.ads.sponsoredmoments;

/** String resource ids of the ads SDK that its views read through this holder. */
public abstract class SMStringRes {
    public static int smsdk_sponsored_moments_cta_tap_to_text = R.string.smsdk_sponsored_moments_cta_tap_to_text;
}
