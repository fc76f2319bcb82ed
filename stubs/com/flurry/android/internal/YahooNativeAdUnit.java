// Stand-in for the Flurry ads SDK's native ad unit (com.flurry.android.internal; no served Flurry
// artifact holds it, see README): an ad delivered by an ad service, which is not rebuilt. The
// ads SDK reads these members of the unit that an ad carries and reports its events through it;
// nothing here creates one.
package com.flurry.android.internal;

import android.view.View;

import com.flurry.android.impl.ads.controller.AdUnitData;
import com.flurry.android.ymadlite.widget.video.state.VideoState;

import java.net.URL;
import java.util.Map;

public interface YahooNativeAdUnit {
    /** Whether the unit's creative is a video. */
    boolean isVideoAd();

    /** The creative's media type (1 is a video). */
    int getMediaType();

    String getAppName();

    /** The ad's id, its headline, its sponsor's name, the sponsored label and the page it links to. */
    String getId();

    String getHeadline();

    String getSponsor();

    String getSponsoredText();

    String getLandingPageUrl();

    /** How the ad is to be displayed. */
    int getDisplayType();

    /** The square and the wide image of the creative, or null when it has none. */
    Image get627By627Image();

    Image get1200By627Image();

    /** Reports a tap on the ad's sponsorship icon. */
    void notifyAdIconClicked();

    /** Reports that the ad was shown in the given view. */
    void notifyShown(AdParams params, View view);

    /** The app's store rating in percent, or null when it has none. */
    Double getRatingPercent();

    int getRatingCount();

    /** The layout the ad asks for (14 is the interactive card). */
    int getLayoutType();

    VideoSection getVideoSection();

    /** The ad's data in the ads SDK (its id). */
    AdUnitData getAdUnitData();

    /** How the ad is interacted with (1 is a tap on the video itself). */
    int getInteractionTypeVal();

    String getClickUrlForFlurry();

    void setClickUrlForFlurry(String url);

    boolean isCallActionAvailable();

    boolean isDynamicNonCallCTAAvailable();

    CallToActionSection getCallToActionSection();

    void setCallToActionSection(CallToActionSection section);

    /** The view whose visibility the video ad is tracked by. */
    View getTrackingViewForVideo();

    void setTrackingViewForVideo(View view);

    void setVideoState(VideoState state);

    /** The part of the ad a click was on, reported with the click. */
    void setClickHitRegion(int region);

    void notifyClicked(AdParams params);

    void notifyCallToActionClicked(AdParams params);

    /** Reports video event [event] (state, start, quartile, replay, pause, ...). */
    void notifyVideoEvent(int event, AdParams params);

    /** Logs the static impression that a click implies. */
    void processLogStaticImpressionAfterClicked();

    /** Logs the end card's impression with these beacon values. */
    void processEndCardImpression(Map<String, String> values);

    /** Tells the SDK that the ad's view is gone. */
    void notifyRemoved();

    /** The video part of a video unit. */
    interface VideoSection {
        URL getURL();

        /** The still shown before the video plays. */
        URL getPrePlayUrl();

        /** The page shown when the video ends, if any. */
        String getVideoEndCardUrl();

        /** Patterns of end card links that load in the card rather than count as a click. */
        String[] getVideoEndCardBlacklist();

        /** The percent of the video that must be visible to play it (0: not given). */
        int getRequiredMinPixelsPercent();

        /** The call-to-action text shown after the video. */
        String getPostPlayOverlayString();
    }

    /** The ad's call to action. */
    /** An image of the creative. */
    interface Image {
        URL getUrl();
    }

    interface CallToActionSection {
        String getCallToActionText();
    }
}
