package com.quatador.mobile.ads.sponsoredmoments.config;

/**
 * Callback for changes to a placement's configuration.
 */
public interface AdConfigListener
{
    void onConfigReady();

    /**
     * Receives the new priority value.
     */
    void onPriorityChanged(int newPriority);
}
