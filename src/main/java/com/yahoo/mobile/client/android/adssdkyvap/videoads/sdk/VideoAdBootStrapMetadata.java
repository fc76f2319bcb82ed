/*
 * A mutable holder for the Android context, which stays null until setContext is called.
 */
package com.yahoo.mobile.client.android.adssdkyvap.videoads.sdk;

import android.content.Context;

/**
 * What the SDK is started with (VideoAdsSDKConfig.bootstrapSDK).
 */
public class VideoAdBootStrapMetadata {

    private Context context;

    public Context getContext() {
        return context;
    }

    public void setContext(Context context) {
        this.context = context;
    }
}
