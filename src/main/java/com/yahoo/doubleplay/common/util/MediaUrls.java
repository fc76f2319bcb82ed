package com.yahoo.doubleplay.common.util;

import com.yahoo.doubleplay.stream.presentation.model.TrendingPostModel;

/** The media addresses of a post. */
public final class MediaUrls {
    private MediaUrls() {
    }

    /** The post's image, or null. */
    public static String getImageUrl(TrendingPostModel post) {
        return post.content == null ? null : post.content.imageUrl;
    }
}
