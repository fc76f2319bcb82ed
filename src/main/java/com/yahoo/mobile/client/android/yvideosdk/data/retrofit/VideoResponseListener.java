/*
 * Callback that receives a list of videos; the lightbox uses it to append fetched related videos.
 */
package com.yahoo.mobile.client.android.yvideosdk.data.retrofit;

import com.yahoo.mobile.client.android.yvideosdk.data.YVideo;

import java.util.List;

public interface VideoResponseListener {

    void handleVideos(List<YVideo> yVideos);
}
