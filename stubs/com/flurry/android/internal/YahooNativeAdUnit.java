// Stand-in for the Flurry ads SDK's native ad unit (com.flurry.android.internal; no served Flurry
// artifact holds it, see README P10): an ad delivered by an ad service, which is not rebuilt. The
// ads SDK reads these members of the unit that an ad carries; nothing here creates one.
package com.flurry.android.internal;

import java.net.URL;

public interface YahooNativeAdUnit {
    /** Whether the unit's creative is a video. */
    boolean isVideoAd();

    String getAppName();

    /** The app's store rating in percent, or null when it has none. */
    Double getRatingPercent();

    int getRatingCount();

    /** The layout the ad asks for (14 is the interactive card). */
    int getLayoutType();

    VideoSection getVideoSection();

    /** The video part of a video unit. */
    interface VideoSection {
        URL getURL();

        /** The still shown before the video plays. */
        URL getPrePlayUrl();
    }
}
