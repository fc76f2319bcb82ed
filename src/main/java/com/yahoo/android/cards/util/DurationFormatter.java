package com.yahoo.android.cards.util;

import android.content.Context;
import android.util.DisplayMetrics;

import com.bumptech.glide.request.RequestOptions;
import com.yahoo.mobile.client.share.imagecache.ImageRequest;

/**
 * The cards library's display helpers.
 */
public final class DurationFormatter {
    private DurationFormatter() {
    }

    public static DisplayMetrics getDisplayMetrics(Context context) {
        return context.getResources().getDisplayMetrics();
    }

    public static int getScreenWidth(Context context) {
        return getDisplayMetrics(context).widthPixels;
    }

    /** An image cropped to fill the given size in pixels. */
    public static ImageRequest getImageLoadOptions(Context context, int width, int height) {
        return new ImageRequest(new RequestOptions().override(width, height).centerCrop());
    }
}
