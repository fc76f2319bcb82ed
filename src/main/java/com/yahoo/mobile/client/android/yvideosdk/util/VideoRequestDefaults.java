package com.yahoo.mobile.client.android.yvideosdk.util;

import android.content.res.Resources;

/**
 * The defaults of the video requests: the screen width, which is also the thumbnail size asked
 * for and the tag of the resized thumbnail that is picked.
 */
public final class VideoRequestDefaults {

    private VideoRequestDefaults() {
    }

    /** The image resolution sent with a request. */
    public static int getDefaults() {
        return getDefaultThumbnailSize();
    }

    public static int getScreenWidth() {
        return Resources.getSystem().getDisplayMetrics().widthPixels;
    }

    public static int getDefaultThumbnailSize() {
        return getScreenWidth();
    }

    public static int getThumbnailTag() {
        return getDefaultThumbnailSize();
    }
}
