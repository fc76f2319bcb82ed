package com.quatador.mobile.ads.sponsoredmoments.ui;

import android.view.View;

/** A click on the 360 ad's image opens the ad (a listener that SMAdPlacement sets on its card views; kind is the card it serves). */
public final class PlacementClickListener implements View.OnClickListener {
    private final SMAdPlacement placement;

    public PlacementClickListener(SMAdPlacement placement) {
        this.placement = placement;
    }

    @Override
    public void onClick(View view) {
        // The ad click: impression params, open the ad, tell the listener.
        placement.setupAdImpressionParams();
        placement.getAd().openAd();
        placement.notifyAdEvent(SMAdPlacement.AdEvent.AD_CLICKED);
    }
}
