package com.yahoo.mobile.client.share.android.ads.core.feedback;

import com.yahoo.mobile.client.share.android.ads.core.views.controller.AdsViewController;

/** Hands the ad view whose feedback form is opened to FeedbackActivity. */
public class FeedbackHolder {
    public static FeedbackHolder instance;

    public AdsViewController adView;
}
