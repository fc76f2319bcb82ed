package com.quatador.mobile.ads.sponsoredmoments.ui;

public interface SponsoredAdListener {
    /**
     * Callbacks for when an ad becomes ready, fails, or is closed.
     */
    void onAdReady();

    void onAdError();

    void onAdClosed();
}
