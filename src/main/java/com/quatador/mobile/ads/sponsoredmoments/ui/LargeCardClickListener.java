/*
 * Turns a tap on a large card into an ad click. Interactive cards are skipped. For collection ads
 * the visible carousel page is reported. The click then sets the impression parameters, opens the
 * ad and reports AD_CLICKED to the placement. The flags and the pager are final fields set at
 * construction, so a listener reflects the card as it was bound.
 */
package com.quatador.mobile.ads.sponsoredmoments.ui;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.quatador.mobile.ads.sponsoredmoments.models.CollectionAd;

/**
 * A click on a large card (SMAdPlacement.bindLargeCardView): opens the ad, unless the card is
 * interactive (its own views take the clicks).
 */
public final class LargeCardClickListener implements View.OnClickListener {
    private final SMAdPlacement placement;
    private final boolean hasVideo;
    private final boolean hasPager;
    private final ViewPager pager;
    private final boolean isInteractiveAd;
    private final boolean hideEntireAd;

    public LargeCardClickListener(SMAdPlacement placement, boolean hasVideo, boolean hasPager, ViewPager pager,
            boolean isInteractiveAd, boolean hideEntireAd) {
        this.placement = placement;
        this.hasVideo = hasVideo;
        this.hasPager = hasPager;
        this.pager = pager;
        this.isInteractiveAd = isInteractiveAd;
        this.hideEntireAd = hideEntireAd;
    }

    @Override
    public void onClick(View view) {
        // Interactive cards return before any tracking, so no click event is reported for them.
        if (isInteractiveAd) {
            return;
        }
        // A card without a pager, or an ad that is not a CollectionAd, skips the item report and
        // goes straight to the click.
        if (hasPager && pager != null && placement.getAd() instanceof CollectionAd) {
            ((CollectionAd) placement.getAd()).onItemVisible(pager.getCurrentItem());
        }
        // This runs before openAd and the AD_CLICKED notice, the same order the pencil and 360
        // click listeners use.
        placement.setupAdImpressionParams();
        placement.getAd().openAd();
        placement.notifyAdEvent(SMAdPlacement.AdEvent.AD_CLICKED);
    }
}
