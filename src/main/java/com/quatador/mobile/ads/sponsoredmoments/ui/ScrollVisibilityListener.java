/*
 * Scroll listener that ignores the scroll offsets and, on every scroll change, reruns
 * SponsoredMomentsAdContainer.checkVisibility with its owner and the three shared state holders.
 */
package com.quatador.mobile.ads.sponsoredmoments.ui;

import android.view.View;

import java.util.concurrent.atomic.AtomicBoolean;

public final class ScrollVisibilityListener implements View.OnScrollChangeListener {
    public final SponsoredMomentsAdContainer owner;
    public final long[] viewTimes;
    public final boolean[] visibilityFlags;
    public final AtomicBoolean visibleFlag;

    /**
     * The arrays and the AtomicBoolean are stored by reference, so updates made by checkVisibility
     * are seen by every other holder of the same objects.
     */
    public ScrollVisibilityListener(SponsoredMomentsAdContainer owner, long[] viewTimes, boolean[] visibilityFlags,
            AtomicBoolean visibleFlag) {
        this.owner = owner;
        this.viewTimes = viewTimes;
        this.visibilityFlags = visibilityFlags;
        this.visibleFlag = visibleFlag;
    }

    @Override
    public final void onScrollChange(View view, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
        boolean[] visibilityFlags = this.visibilityFlags;
        AtomicBoolean visibleFlag = this.visibleFlag;
        SponsoredMomentsAdContainer.checkVisibility(owner, viewTimes, visibilityFlags, visibleFlag);
    }
}
