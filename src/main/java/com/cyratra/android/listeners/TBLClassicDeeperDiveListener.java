package com.cyratra.android.listeners;

/**
 * Deeper Dive Listener is an abstract class for delegate methods
 * used to communicate about deeper dive events.
 */
public abstract class TBLClassicDeeperDiveListener extends TBLClassicListener {

    /**
     * called when the deeper dive unit is loaded.
     */
    public void onDeeperDiveLoaded() {
    }

    /**
     * called when the deeper dive unit fails to load, passes the error message.
     *
     * @param errorMessage the error message to indicate the failure.
     */
    public void onDeeperDiveLoadFailedWithError(String errorMessage) {
    }

    /**
     * called when the user wants to open a deeper dive click.
     * If the method returns false, the calling app will handle the click and TB will not open it.
     * Otherwise we will handle it (default).
     *
     * @param itemUrl the clicked item url
     * @param partnerRequestedWebView whether the partner requested a web view
     */
    public boolean onDeeperDiveReceiveClick(String itemUrl, Boolean partnerRequestedWebView) {
        // Defaults to true so the SDK opens the click; return false to handle itemUrl in the app
        // instead.
        return true;
    }

}
