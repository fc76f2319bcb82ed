package com.quatador.mobile.ads.sponsoredmoments.ui;

import android.graphics.drawable.Drawable;
import android.view.View;

import com.airbnb.lottie.LottieAnimationView;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

/**
 * The large card's sponsor logo: once it is loaded the logo animation shows over it; when it fails
 * the animation stays hidden. Glide still sets the logo itself.
 */
public final class SponsorLogoRequestListener implements RequestListener<Drawable> {
    private final SMAdPlacement placement;
    private final LottieAnimationView logoAnimation;

    public SponsorLogoRequestListener(SMAdPlacement placement, LottieAnimationView logoAnimation) {
        this.placement = placement;
        this.logoAnimation = logoAnimation;
    }

    @Override
    public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
        if (logoAnimation != null) {
            logoAnimation.setVisibility(View.GONE);
        }
        return false;
    }

    @Override
    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource,
            boolean isFirstResource) {
        if (logoAnimation != null) {
            logoAnimation.setVisibility(View.VISIBLE);
            logoAnimation.playAnimation();
        }
        return false;
    }
}
