package com.yahoo.mobile.client.android.yvideosdk.ads;

import android.content.Context;
import android.text.TextUtils;

import com.yahoo.mobile.client.android.adssdkyvap.videoads.sdk.VideoAdBootStrapMetadata;
import com.yahoo.mobile.client.android.adssdkyvap.videoads.sdk.VideoAdCallResponse;
import com.yahoo.mobile.client.android.yvideosdk.R;
import com.yahoo.mobile.client.android.yvideosdk.network.ConnectionManager;

import video.player.sdk.core.app.config.feature.FeatureManager;

public class YVideoAdsUtil {

    public final FeatureManager featureManager;
    public final ConnectionManager connectionManager;

    public YVideoAdsUtil(final FeatureManager featureManager,
                  final ConnectionManager connectionManager) {
        this.featureManager = featureManager;
        this.connectionManager = connectionManager;
    }

    /**
     * Creates the ad slug text for this container state
     * @param context to use for getting localized strings
     * @return the description of the ad
     */
    public static String getAdSlug(Context context, VideoAdCallResponseContainer adContainer) {
        // Null container yields a null slug, which callers must handle.
        if (adContainer == null) {
            return null;
        }

        String adSlug;

        // A single playable ad uses the plain slug; any other count, including zero, uses the "x
        // of y" form.
        if (adContainer.getAdCount() == 1)  {
            adSlug = context.getString(R.string.yahoo_videosdk_acc_ad_slug);
        } else  {
            // The index is shown one-based, e.g. index 0 of 3 ads reads as 1 of 3. Before
            // pointAtNextAd it would read 0 of y.
            adSlug = String.format(context.getString(R.string.yahoo_videosdk_acc_ad_slug_multiple),
                    adContainer.getCurrentAdIndex() + 1,
                    adContainer.getAdCount());
        }

        return adSlug;
    }

    /**
     * Check if the ad response has a non-empty ad URL
     * @param videoAdCallResponse - potentially populated container
     * @return true if the container has an valid ad inside
     */
    public boolean adCallResponseHasValidStreamingURL(VideoAdCallResponse videoAdCallResponse) {
        // A URL whose string form is empty counts as no ad, same as a missing URL.
        return videoAdCallResponse != null
                && videoAdCallResponse.getAdUrl() != null
                && !TextUtils.isEmpty(videoAdCallResponse.getAdUrl().toString());
    }

    public VideoAdBootStrapMetadata createVideoAdBootStrapMetadataFromInitData(Context context) {
        VideoAdBootStrapMetadata videoAdBootStrapMetadata = new VideoAdBootStrapMetadata();

        // The application context is stored so the metadata does not hold on to an activity.
        videoAdBootStrapMetadata.setContext(context.getApplicationContext());

        return videoAdBootStrapMetadata;
    }

    /**
     * Ad request timeouts are different based on network status
     * @return the ad request timeout for the current connection
     */
    public long getAdTimeout() {
        // The timeout is chosen at call time, so it follows connectivity changes between requests.
        return connectionManager.hasWifiConnectivity() ? featureManager.config.getWifiAdTimeout() : featureManager.config.getNonWifiAdTimeout();
    }
}
