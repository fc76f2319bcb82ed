package com.yahoo.android.cards.util;

import android.content.Context;
import android.util.DisplayMetrics;

import com.bumptech.glide.request.RequestOptions;
import com.yahoo.android.cards.CardDimens;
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

    /** An image cropped to fill the given height and width in pixels. */
    public static ImageRequest createImageRequest(Context context, int height, int width) {
        return getImageLoadOptions(context, width, height);
    }

    /** The width of a card's image: the screen's width less a card margin on each side. */
    public static int getImageWidth(Context context) {
        return getScreenWidth(context) - context.getResources().getDimensionPixelSize(CardDimens.cardMargin) * 2;
    }
}
