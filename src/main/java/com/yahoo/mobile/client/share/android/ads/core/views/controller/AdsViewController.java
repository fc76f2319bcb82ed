package com.yahoo.mobile.client.share.android.ads.core.views.controller;

import com.yahoo.mobile.client.share.android.ads.Ad;

/** The view of one ad, which its events name as their source. */
public class AdsViewController {
    public final Ad ad;

    public AdsViewController(Ad ad) {
        this.ad = ad;
    }
}
