package com.quatador.mobile.ads.sponsoredmoments.ui;

import com.quatador.mobile.ads.sponsoredmoments.listener.helper.ListenerHelper;

/** The large card's visibility check: the placement updates its visibility state. */
public final class PlacementVisibilityListener implements ListenerHelper.Callback {
    private final SMAdPlacement placement;

    public PlacementVisibilityListener(SMAdPlacement placement) {
        this.placement = placement;
    }

    @Override
    public void onVisibilityCheck() {
        placement.updateVisibility();
    }
}
