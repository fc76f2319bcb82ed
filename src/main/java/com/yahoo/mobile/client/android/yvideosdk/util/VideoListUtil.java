package com.yahoo.mobile.client.android.yvideosdk.util;

import android.text.TextUtils;

import com.yahoo.mobile.client.android.yvideosdk.data.YVideo;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

/**
 * Helpers for lists of fetched videos.
 */
public final class VideoListUtil {

    private static final VideoListUtil INSTANCE = new VideoListUtil();

    public static VideoListUtil getInstance() {
        return INSTANCE;
    }

    /** The videos' uuids, in their order. */
    public List<String> getUuids(List<YVideo> videos) {
        List<String> uuids = new ArrayList<>();
        for (YVideo video : videos) {
            uuids.add(video.getId());
        }
        return uuids;
    }

    /** Drops, in place, the entries that are null or have no id and the repeats of an id already listed. */
    public static void normalize(List<YVideo> videos) {
        Set<String> seen = new HashSet<>();
        for (Iterator<YVideo> it = videos.iterator(); it.hasNext(); ) {
            YVideo video = it.next();
            if (video == null || TextUtils.isEmpty(video.getId()) || !seen.add(video.getId())) {
                it.remove();
            }
        }
    }
}
