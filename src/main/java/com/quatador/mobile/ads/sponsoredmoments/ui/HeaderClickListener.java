package com.quatador.mobile.ads.sponsoredmoments.ui;

import android.view.View;

/** A click on the header's advertisement icon (feedback off) opens the advertise page (a listener that SMAdPlacement sets on its card views; kind is the card it serves). */
public final class HeaderClickListener implements View.OnClickListener {
    private final SMAdPlacement placement;
    private final int kind;

    public HeaderClickListener(SMAdPlacement placement, int kind) {
        this.placement = placement;
        this.kind = kind;
    }

    @Override
    public void onClick(View view) {
        placement.openAdUrl();
    }
}
