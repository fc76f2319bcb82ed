package com.yahoo.android.cards.util;

import com.bumptech.glide.request.RequestOptions;
import com.yahoo.mobile.client.share.imagecache.ImageRequest;

/**
 * The cards' image requests.
 */
public final class CardUtil {
    private CardUtil() {
    }

    /** A small picture such as a team's logo, fitted whole into its view. */
    public static ImageRequest getImageRequest() {
        return new ImageRequest(new RequestOptions().fitCenter());
    }
}
