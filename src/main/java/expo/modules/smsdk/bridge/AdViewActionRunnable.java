package expo.modules.smsdk.bridge;

/**
 * Runnable that calls x() on the ad controller; every mode value takes the same action.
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
                this.adController.x();
                return;
            }
            case 0: 
        }
        this.adController.x();
    }
}
