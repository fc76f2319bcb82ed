/*
 * Holds process-wide static state for the SDK: a config object, the Android Context and the
 * OkHttpClient, each set by a separate static call. bootstrapSDK stores the Context only after
 * checking that both the metadata and its Context are non-null. The getters return null until
 * their setter or bootstrap has run. getOkHttpClient is an instance method but reads the same
 * static field, so INSTANCE adds no state of its own.
 */
package com.yahoo.mobile.client.android.adssdkyvap.videoads.resources;

import android.content.Context;

import com.yahoo.mobile.client.android.adssdkyvap.videoads.sdk.VideoAdBootStrapMetadata;
import com.yahoo.mobile.client.android.adssdkyvap.videoads.utils.YLog;

import j.r.b.b.a.i.b;

import okhttp3.OkHttpClient;

public class VideoAdsSDKConfig {
    public static b config;
    public static Context context;
    public static OkHttpClient client;
    public static VideoAdsSDKConfig INSTANCE = new VideoAdsSDKConfig();

    public static VideoAdsSDKConfig getInstance(){
        return INSTANCE;
    }
    /**
     * Returns false and leaves any earlier context untouched when the metadata or its Context is
     * null. It sets only the context, not the config or the client.
     */
    public static Boolean bootstrapSDK(VideoAdBootStrapMetadata metaData) {
        if (metaData == null) {
            YLog.e(Constants.Util.LOG_TAG, "VideoAdsSDK:bootstrapSDK: Initialization metadata is null", Constants.LogSensitivity.YAHOO_SENSITIVE);
            return false;
        }
        if(metaData.getContext() == null){
            YLog.e(Constants.Util.LOG_TAG, "VideoAdsSDK:bootstrapSDK: Initialization Context is null", Constants.LogSensitivity.YAHOO_SENSITIVE);
            return false;
        }
        context = metaData.getContext();
        return true;
    }

    public static b getConfig() {
        return config;
    }

    public OkHttpClient getOkHttpClient() {
        return client;
    }

    public static Context getContext(){
        return context;
    }

    public static void setConfig(b config) {
        VideoAdsSDKConfig.config = config;
    }

    public static void setClient(OkHttpClient client) {
        VideoAdsSDKConfig.client = client;
    }
}
