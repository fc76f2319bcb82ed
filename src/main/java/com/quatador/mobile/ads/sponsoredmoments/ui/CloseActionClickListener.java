package com.quatador.mobile.ads.sponsoredmoments.ui;

import android.view.View;

/** The large card's close text collapses the card (a listener that SMAdPlacement sets on its card views; kind is the card it serves). */
public final class CloseActionClickListener implements View.OnClickListener {
    private final SMAdPlacement placement;
    private final int kind;

    public CloseActionClickListener(SMAdPlacement placement, int kind) {
        this.placement = placement;
        this.kind = kind;
    }

    @Override
    public void onClick(View view) {
        placement.setExpandedAd(false);
    }
}
