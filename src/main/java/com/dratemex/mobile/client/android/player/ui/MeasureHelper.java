package com.dratemex.mobile.client.android.player.ui;

import android.view.View;
import android.view.View.MeasureSpec;
import android.widget.ImageView;

/**
 * Measures the player's video views for the size of their content. Scale type 6 ("cover") makes
 * the content cover the space given (the parent crops what is over); any other keeps the whole
 * content inside it. Both keep the content's aspect ratio; with no content size yet, the view takes
 * the space given.
 */
public final class MeasureHelper {
    public static final int SCALE_TYPE_COVER = 6;

    private MeasureHelper() {}

    /** The largest size of the content's aspect ratio inside the given measure specs. */
    public static int[] measureToAspectRatio(int widthSpec, int heightSpec, int contentWidth, int contentHeight) {
        return measureScaled(null, widthSpec, heightSpec, contentWidth, contentHeight, 0);
    }

    /** The size of a view that shows content of the given size with the given scale type. */
    public static int[] measureScaled(View view, int widthSpec, int heightSpec, int contentWidth, int contentHeight,
            int scaleType) {
        int width = MeasureSpec.getSize(widthSpec);
        int height = MeasureSpec.getSize(heightSpec);
        if (contentWidth <= 0 || contentHeight <= 0) {
            return new int[] {width, height};
        }
        boolean noWidth = MeasureSpec.getMode(widthSpec) == MeasureSpec.UNSPECIFIED || width == 0;
        boolean noHeight = MeasureSpec.getMode(heightSpec) == MeasureSpec.UNSPECIFIED || height == 0;
        if (noWidth && noHeight) {
            return new int[] {contentWidth, contentHeight};
        }
        // Content wider than the space: with "cover" the height is kept, else the width.
        boolean wider = noHeight || (!noWidth && (long) contentWidth * height > (long) contentHeight * width);
        if (wider != (scaleType == SCALE_TYPE_COVER && !noWidth && !noHeight)) {
            return new int[] {width, (int) ((long) width * contentHeight / contentWidth)};
        }
        return new int[] {(int) ((long) height * contentWidth / contentHeight), height};
    }

    /** The scale type number of an ImageView scale type: its place in ScaleType (CENTER_CROP, 6, is "cover"). */
    public static int toResizeMode(ImageView.ScaleType scaleType) {
        return scaleType.ordinal();
    }

    /** The ImageView scale type of a scale type number; an unknown number keeps the content inside (FIT_CENTER). */
    public static ImageView.ScaleType toScaleType(int scaleType) {
        ImageView.ScaleType[] types = ImageView.ScaleType.values();
        return scaleType >= 0 && scaleType < types.length ? types[scaleType] : ImageView.ScaleType.FIT_CENTER;
    }
}
