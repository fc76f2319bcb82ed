// Stand-in for the Flurry ads SDK's image loader (com.flurry.android.common.util; not served, see
// README): shows an ad image in a view, with the ad's placeholder colour until it has loaded.
// Glide (served) does the loading.
package com.flurry.android.common.util;

import android.widget.ImageView;

import com.bumptech.glide.Glide;

public final class ImageUtils {
    private ImageUtils() {
    }

    public static void loadImageIntoView(ImageView view, int placeholderColor, String url) {
        view.setBackgroundColor(placeholderColor);
        if (url != null && !url.isEmpty()) {
            Glide.with(view.getContext()).load(url).into(view);
        }
    }
}
