package com.quatador.mobile.ads.sponsoredmoments.ui;

import android.view.View;

/** The large card's close button collapses the card (a listener that SMAdPlacement sets on its card views; kind is the card it serves). */
public final class CloseButtonClickListener implements View.OnClickListener {
    private final SMAdPlacement placement;
    private final int kind;

    public CloseButtonClickListener(SMAdPlacement placement, int kind) {
        this.placement = placement;
        this.kind = kind;
    }

    @Override
    public void onClick(View view) {
        placement.setExpandedAd(false);
    }
}
