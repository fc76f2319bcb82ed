/*
 * Holds a SponsoredMomentsAdContainer so that a single refreshAd call on it can be scheduled
 * wherever a Runnable is accepted.
 */
package expo.modules.smsdk.bridge;

/**
 * Runnable that refreshes the placement's ad; every mode value takes the same action.
 */
public final class AdViewActionRunnable
implements Runnable {

    public final com.quatador.mobile.ads.sponsoredmoments.ui.SponsoredMomentsAdContainer adController;

    public final int mode;

    public AdViewActionRunnable(com.quatador.mobile.ads.sponsoredmoments.ui.SponsoredMomentsAdContainer sponsoredMomentsAdContainer, int n) {
        this.mode = n;
        this.adController = sponsoredMomentsAdContainer;
    }

    @Override
    public final void run() {
        switch (this.mode) {
            default: {
                this.adController.refreshAd();
                return;
            }
            // Mode 0 breaks out of the switch and reaches the call below, so each run triggers
            // exactly one refreshAd.
            case 0: 
        }
        this.adController.refreshAd();
    }
}
