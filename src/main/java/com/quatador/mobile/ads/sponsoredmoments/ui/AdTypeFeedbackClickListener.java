package com.quatador.mobile.ads.sponsoredmoments.ui;

import android.view.View;

/** A click on the ad type label (opt-out shown) shows the ad feedback menu (a listener that SMAdPlacement sets on its card views; kind is the card it serves). */
public final class AdTypeFeedbackClickListener implements View.OnClickListener {
    private final SMAdPlacement placement;
    private final int kind;

    public AdTypeFeedbackClickListener(SMAdPlacement placement, int kind) {
        this.placement = placement;
        this.kind = kind;
    }

    @Override
    public void onClick(View view) {
        SMAdPlacement.showFeedbackMenu(placement);
    }
}
