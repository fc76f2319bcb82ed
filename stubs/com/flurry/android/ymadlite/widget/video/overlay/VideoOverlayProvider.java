// Stand-in for the Flurry ads SDK's overlay holder (com.flurry.android.ymadlite.widget.video.overlay;
// not served, see README): the pre-play, post-play and error overlays of a native video ad.
package com.flurry.android.ymadlite.widget.video.overlay;

public class VideoOverlayProvider {
    private VideoAdOverlay prePlayOverlay;
    private VideoAdOverlay postPlayOverlay;
    private VideoAdOverlay errorOverlay;

    public void setPrePlayOverlay(VideoAdOverlay overlay) {
        prePlayOverlay = overlay;
    }

    public VideoAdOverlay getPrePlayOverlay() {
        return prePlayOverlay;
    }

    public void setPostPlayOverlay(VideoAdOverlay overlay) {
        postPlayOverlay = overlay;
    }

    public void setErrorOverlay(VideoAdOverlay overlay) {
        errorOverlay = overlay;
    }
}
