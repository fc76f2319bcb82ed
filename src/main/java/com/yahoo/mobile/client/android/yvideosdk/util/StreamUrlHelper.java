package com.yahoo.mobile.client.android.yvideosdk.util;

import android.location.Location;
import android.net.Uri;

import com.yahoo.mobile.client.android.yvideosdk.AdDeviceInfo;

/**
 * Builds the URL a stream is played from: the stream's URL with the video id, the device's site,
 * region and type, and the location when one is given.
 */
public final class StreamUrlHelper {

    private StreamUrlHelper() {
    }

    public static String buildStreamUrl(String streamUrl, String videoId, AdDeviceInfo deviceInfo, Location location) {
        Uri.Builder builder = Uri.parse(streamUrl).buildUpon()
                .appendQueryParameter("vid", videoId)
                .appendQueryParameter("site", deviceInfo.getSite())
                .appendQueryParameter("region", deviceInfo.getRegion())
                .appendQueryParameter("devtype", deviceInfo.getDevType());
        if (location != null) {
            builder.appendQueryParameter("lat", String.valueOf(location.getLatitude()))
                    .appendQueryParameter("lon", String.valueOf(location.getLongitude()));
        }
        return builder.build().toString();
    }
}
