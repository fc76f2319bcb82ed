package com.quatador.mobile.ads.sponsoredmoments.ui;

import android.view.View;

/** A click on one of the card's parts (ad type label, footer, sponsor, carousel, container) opens the ad (a listener that SMAdPlacement sets on its card views; kind is the card it serves). */
public final class AdTypeClickListener implements View.OnClickListener {
    private final SMAdPlacement placement;
    private final int kind;

    public AdTypeClickListener(SMAdPlacement placement, int kind) {
        this.placement = placement;
        this.kind = kind;
    }

    @Override
    public void onClick(View view) {
        // The ad click: impression params, open the ad, tell the listener.
        placement.setupAdImpressionParams();
        placement.getAd().openAd();
        placement.notifyAdEvent(SMAdPlacement.AdEvent.AD_CLICKED);
    }
}
