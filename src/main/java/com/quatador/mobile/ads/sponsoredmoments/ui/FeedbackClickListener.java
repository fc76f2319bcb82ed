package com.quatador.mobile.ads.sponsoredmoments.ui;

import android.view.View;

/** A click on the feedback button shows the ad feedback menu (a listener that SMAdPlacement sets on its card views; kind is the card it serves). */
public final class FeedbackClickListener implements View.OnClickListener {
    private final SMAdPlacement placement;
    private final int kind;

    public FeedbackClickListener(SMAdPlacement placement, int kind) {
        this.placement = placement;
        this.kind = kind;
    }

    @Override
    public void onClick(View view) {
        SMAdPlacement.showFeedbackMenu(placement);
    }
}
