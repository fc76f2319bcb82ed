package com.yahoo.mobile.client.share.search.config;

/**
 * The search library's settings of the in-app YouTube player. No file gives the host app's
 * settings: the player is off and there is no developer key, so YouTube links open in the browser.
 */
public final class ImageLoaders {
    private ImageLoaders() {
    }

    public static boolean isYoutubePlayerEnabled() {
        return false;
    }

    public static String getYoutubeApiKey() {
        return null;
    }
}
