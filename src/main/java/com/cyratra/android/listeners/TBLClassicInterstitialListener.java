package com.cyratra.android.listeners;

/**
 * Interstitial Listener is an abstract class for delegate methods
 * used to communicate about interstitial events.
 */
public abstract class TBLClassicInterstitialListener extends TBLClassicListener {

    /**
     * called when the interstitial loads
     */
    public void onInterstitialLoaded() {
    }

    /**
     * called when the interstitial fails to load
     */
    public void interstitialDidFailToLoadAdWithError(String errorMessage) {
    }

    /**
     * called before interstitial will present
     */
    public void onInterstitialWillPresent() {
    }

    /**
     * called after interstitial is presented
     */
    public void onInterstitialPresented() {
    }

    /**
     * called when the interstitial is clicked
     */
    public void onInterstitialClicked() {
    }

    /**
     * called before interstitial will dismiss.(ie. user click X button)
     */

    public void onInterstitialWillDismiss() {

    }

    /**
     * called after interstitial dismissed.
     */
    public void onInterstitialDismissed() {

    }

}
