package com.yahoo.doubleplay.stream.presentation.adapter.ad;

import com.yahoo.doubleplay.stream.presentation.model.Ad;

/** What the user does on an ad card's title and image, and the ad's impressions. */
public interface AdActionHandler {
    AdActionHandler NONE = new AdActionHandler() {
        @Override
        public void onAdImpression(Ad ad, int position) {
        }

        @Override
        public void onAdClick(Ad ad, int position) {
        }

        @Override
        public void onSponsoredClick(Ad ad) {
        }

        @Override
        public void onAdTitleClick(Ad ad, int position) {
        }
    };

    void onAdImpression(Ad ad, int position);

    void onAdClick(Ad ad, int position);

    void onSponsoredClick(Ad ad);

    void onAdTitleClick(Ad ad, int position);
}
