package com.quatador.mobile.ads.sponsoredmoments.ui;

import android.view.ViewTreeObserver;

/** After each layout of a large card, the placement checks its visibility again. */
public final class LargeCardGlobalLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    private final SMAdPlacement placement;

    public LargeCardGlobalLayoutListener(SMAdPlacement placement) {
        this.placement = placement;
    }

    @Override
    public void onGlobalLayout() {
        placement.updateVisibility();
    }
}
