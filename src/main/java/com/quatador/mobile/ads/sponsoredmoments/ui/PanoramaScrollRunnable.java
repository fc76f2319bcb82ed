package com.quatador.mobile.ads.sponsoredmoments.ui;

/**
 * Posted 200 ms after a 360 ad is bound: pans the panorama once to the middle, so the user sees
 * that it scrolls.
 */
public final class PanoramaScrollRunnable implements Runnable {
    private final SMAdPlacement placement;

    public PanoramaScrollRunnable(SMAdPlacement placement) {
        this.placement = placement;
    }

    @Override
    public void run() {
        if (placement.getPanoScrollView() != null && placement.getTouchPointImageView() != null) {
            int range = placement.getTouchPointImageView().getWidth() - placement.getPanoScrollView().getWidth();
            if (range > 0) {
                placement.getPanoScrollView().smoothScrollTo(range / 2, 0);
            }
        }
    }
}
