package com.quatador.mobile.ads.sponsoredmoments.ui;

import android.view.View;

/** The large card's expand text expands the card (a listener that SMAdPlacement sets on its card views; kind is the card it serves). */
public final class ExpandActionClickListener implements View.OnClickListener {
    private final SMAdPlacement placement;

    public ExpandActionClickListener(SMAdPlacement placement) {
        this.placement = placement;
    }

    @Override
    public void onClick(View view) {
        placement.setExpandedAd(true);
        placement.notifyAdEvent(SMAdPlacement.AdEvent.AD_EXPAND_BUTTON);
    }
}
