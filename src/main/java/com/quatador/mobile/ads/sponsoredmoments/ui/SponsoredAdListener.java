package com.quatador.mobile.ads.sponsoredmoments.ui;

public interface SponsoredAdListener {
    /**
     * Callbacks for when an ad becomes ready, fails, is closed or is clicked.
     */
    void onAdReady();

    void onAdError();

    void onAdClosed();

    void onAdClicked();
}
