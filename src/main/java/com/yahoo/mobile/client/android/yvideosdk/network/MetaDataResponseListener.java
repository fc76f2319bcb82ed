package com.yahoo.mobile.client.android.yvideosdk.network;

import com.yahoo.mobile.client.android.yvideosdk.YVideoInfo;
import com.yahoo.mobile.client.android.yvideosdk.callback.YVideoLoadListener;
import com.yahoo.mobile.client.android.yvideosdk.data.YVideo;
import com.yahoo.mobile.client.android.yvideosdk.data.retrofit.VideoResponseListener;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Adapts a fetched video list into a metadata map keyed by video id (each video's info, as
 * VideoController.setVideo reports it) and hands it to the load listener.
 */
public class MetaDataResponseListener implements VideoResponseListener {
    private final YVideoLoadListener mLoadListener;

    public MetaDataResponseListener(final YVideoLoadListener loadListener) {
        mLoadListener = loadListener;
    }

    @Override
    public void handleVideos(final List<YVideo> videos) {
        Map<String, Object> metadata = new HashMap<String, Object>();
        if (videos != null) {
            for (YVideo video : videos) {
                metadata.put(video.getId(), YVideoInfo.fromMediaItem(
                        SapiMediaItemToYVideoAdapterUtil.getSapiMediaItemFromYVideo(video)));
            }
        }
        mLoadListener.onVideoMetadataAvailable(metadata);
    }
}
