/*
 * Runs when a large card's bitmap arrives. It sets the bitmap and reveals the card. A video card
 * also gets its thumbnail overlay, play icon and avatar animation. This listener changes
 * visibility only on a successful load, so a pending or failed load leaves the views as they were.
 * Each view is checked for null on its own, so a layout missing one of them still shows the rest.
 */
package com.quatador.mobile.ads.sponsoredmoments.ui;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import androidx.cardview.widget.CardView;

import com.airbnb.lottie.LottieAnimationView;
import com.quatador.mobile.ads.sponsoredmoments.utils.ImageLoadTarget;

/**
 * A large card's image: shown once loaded; a video card then shows its thumbnail overlay and play
 * icon and starts the avatar animation.
 */
public final class LargeCardImageLoadListener implements ImageLoadTarget.Listener<Bitmap> {
    private final SMAdPlacement placement;
    private final CardView cardView;
    private final ImageView thumbnailOverlay;
    private final boolean hasVideo;
    private final LottieAnimationView avatarAnimation;
    private final ImageView playImage;

    public LargeCardImageLoadListener(SMAdPlacement placement, CardView cardView, ImageView thumbnailOverlay,
            boolean hasVideo, LottieAnimationView avatarAnimation, ImageView playImage) {
        this.placement = placement;
        this.cardView = cardView;
        this.thumbnailOverlay = thumbnailOverlay;
        this.hasVideo = hasVideo;
        this.avatarAnimation = avatarAnimation;
        this.playImage = playImage;
    }

    @Override
    public void onLoaded(ImageView view, Bitmap resource) {
        if (view != null) {
            view.setImageBitmap(resource);
        }
        // The card is shown even when the image view was null, because the two checks are
        // independent.
        if (cardView != null) {
            cardView.setVisibility(View.VISIBLE);
        }
        // hasVideo is fixed at construction, so a non-video card stops here with only its image
        // and card shown.
        if (hasVideo) {
            if (thumbnailOverlay != null) {
                thumbnailOverlay.setVisibility(View.VISIBLE);
            }
            if (playImage != null) {
                playImage.setVisibility(View.VISIBLE);
            }
            // The animation is made visible and started in the same step, so it plays only for
            // video cards that have an avatar view.
            if (avatarAnimation != null) {
                avatarAnimation.setVisibility(View.VISIBLE);
                avatarAnimation.playAnimation();
            }
        }
    }
}
