package com.quatador.mobile.ads.sponsoredmoments.ui;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.quatador.mobile.ads.sponsoredmoments.SponsoredMomentsId;
import com.quatador.mobile.ads.sponsoredmoments.ui.callbacks.SMImageLoadCallback;
import com.quatador.mobile.ads.sponsoredmoments.ui.component.SMImageComponent;

/**
 * The image ad's image: once it is loaded it is shown, and the call to action and its gradient
 * (INVISIBLE until then) appear over it.
 */
public final class ImageAdCallback implements SMImageLoadCallback {
    private final SMAdPlacement placement;

    public ImageAdCallback(SMAdPlacement placement) {
        this.placement = placement;
    }

    @Override
    public void onImageLoaded(Bitmap bitmap, ImageView target, SMImageComponent image) {
        target.setImageBitmap(bitmap);
        View cta = placement.findViewById(SponsoredMomentsId.sponsored_moments_cta);
        View gradient = placement.findViewById(SponsoredMomentsId.bottom_gradient);
        if (cta != null) {
            cta.setVisibility(View.VISIBLE);
        }
        if (gradient != null) {
            gradient.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onBitmapLoaded(Bitmap bitmap) {
    }
}
