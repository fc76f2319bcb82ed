package com.yahoo.mobile.client.share.android.ads.core.model;

import com.yahoo.mobile.client.share.android.ads.Ad;
import com.yahoo.mobile.client.share.android.ads.core.config.FeedbackConfig;

/** An ad of the ads SDK with its ids and the feedback form that goes with it (none when it has no form). */
public class AdsAdapter implements Ad {
    private final String creativeId;
    private final String adUnitId;
    public final FeedbackConfig feedbackConfig;

    public AdsAdapter(String creativeId, String adUnitId, FeedbackConfig feedbackConfig) {
        this.creativeId = creativeId;
        this.adUnitId = adUnitId;
        this.feedbackConfig = feedbackConfig;
    }

    @Override
    public String getCreativeId() {
        return creativeId;
    }

    @Override
    public String getAdUnitId() {
        return adUnitId;
    }
}
