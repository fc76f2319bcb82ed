/*
 * Puts a loaded bitmap straight onto the ImageView that the ImageTarget callback hands back, and
 * changes nothing else.
 */
package com.quatador.mobile.ads.sponsoredmoments.ui;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.quatador.mobile.ads.sponsoredmoments.utils.ImageTarget;

/** The hidden-ad overlay's image: shown once loaded. */
public final class ImageLoadListener implements ImageTarget.Listener {
    private final SMAdPlacement placement;

    public ImageLoadListener(SMAdPlacement placement) {
        this.placement = placement;
    }

    @Override
    public void onImageReady(ImageView view, Bitmap bitmap) {
        // The view comes from the callback, not from the placement, so the bitmap lands on
        // whichever view the target was loading into.
        view.setImageBitmap(bitmap);
    }
}
