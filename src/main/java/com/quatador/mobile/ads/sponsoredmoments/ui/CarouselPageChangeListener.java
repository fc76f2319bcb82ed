/*
 * Acts only when a page is selected. It reads the placement's ad afresh on each selection, so if
 * the ad is not a collection every page change does nothing; the scroll callbacks are empty.
 */
package com.quatador.mobile.ads.sponsoredmoments.ui;

import android.text.TextUtils;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.quatador.mobile.ads.sponsoredmoments.models.CollectionAd;

/**
 * The large card carousel's page changes: the card's headline shows the selected asset's headline,
 * and the ad counts the asset as seen.
 */
public final class CarouselPageChangeListener implements ViewPager.OnPageChangeListener {
    private final SMAdPlacement placement;
    private final TextView headline;
    private final TextView body;
    private final TextView cta;
    private final ViewPager pager;

    public CarouselPageChangeListener(SMAdPlacement placement, TextView headline, TextView body, TextView cta,
            ViewPager pager) {
        this.placement = placement;
        this.headline = headline;
        this.body = body;
        this.cta = cta;
        this.pager = pager;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        if (!(placement.getAd() instanceof CollectionAd)) {
            return;
        }
        CollectionAd ad = (CollectionAd) placement.getAd();
        // The position reaches onItemVisible before the bounds check below, so a position past the
        // asset list is still reported.
        ad.onItemVisible(position);
        // Guards the list lookup: with three assets, position 3 leaves the headline as it was.
        if (position < ad.getCarouselAssets().size()) {
            String assetHeadline = ad.getCarouselAssets().get(position).getHeadline();
            // A null or empty asset headline keeps the previous text instead of blanking the view.
            if (headline != null && !TextUtils.isEmpty(assetHeadline)) {
                headline.setText(assetHeadline);
            }
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
