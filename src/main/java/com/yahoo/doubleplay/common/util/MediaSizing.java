package com.yahoo.doubleplay.common.util;

import android.content.res.Resources;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

/** Sizes a media view to its media's shape at the container's width, within a height range. */
public final class MediaSizing {
    private MediaSizing() {}

    /**
     * The image's height is the media's height scaled to the container's width (the screen's
     * before layout), kept between the two dimensions; media of unknown size gets the least.
     */
    public static void applySize(View container, ImageView imageView, int minHeightRes,
            int maxHeightRes, int width, int height) {
        Resources resources = container.getResources();
        int minHeight = resources.getDimensionPixelSize(minHeightRes);
        int maxHeight = resources.getDimensionPixelSize(maxHeightRes);
        int shownWidth = container.getWidth() > 0
                ? container.getWidth() : resources.getDisplayMetrics().widthPixels;
        int shownHeight = width > 0 && height > 0 ? (int) ((long) shownWidth * height / width) : minHeight;
        ViewGroup.LayoutParams params = imageView.getLayoutParams();
        if (params == null) {
            params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0);
        }
        params.height = Math.max(minHeight, Math.min(maxHeight, shownHeight));
        imageView.setLayoutParams(params);
    }
}
