/*
 * Converts a video response into a metadata map keyed by video id and hands it to the load
 * listener.
 */
package com.yahoo.mobile.client.android.yvideosdk.data;

import com.yahoo.mobile.client.android.yvideosdk.VideoItem;
import com.yahoo.mobile.client.android.yvideosdk.VideoMetadata;
import com.yahoo.mobile.client.android.yvideosdk.listeners.MetadataLoadListener;
import com.yahoo.mobile.client.android.yvideosdk.data.retrofit.VideoResponseListener;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MetaDataResponseListener implements VideoResponseListener {
    private final MetadataLoadListener mLoadListener;

    public MetaDataResponseListener(final MetadataLoadListener loadListener) {
        mLoadListener = loadListener;
    }

    @Override
    public void handleVideos(final List<YVideo> videos) {
        Map<String, Object> metadata = new HashMap<String, Object>();

        // A null list still produces a call to the listener, with an empty map.
        if (videos != null) {
            for (YVideo video : videos) {
                VideoMetadata videoMetadata = new VideoMetadata(video.getId(), VideoItem.create(video,
                        1));
                // Videos sharing an id overwrite each other, so the last one wins.
                metadata.put(video.getId(), videoMetadata);
            }
        }
        mLoadListener.onMetadataLoaded(metadata);
    }
}
