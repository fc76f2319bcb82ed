package com.quatador.mobile.ads.sponsoredmoments.config;

/**
 * The placement config's listener: the placement tells it when its ad is ready or failed to load.
 */
public interface AdConfigListener
{
    void onAdReady();

    /**
     * Receives the load's error code.
     */
    void onAdError(int errorCode);
}
