/*
 * Zero-argument callback that animates a cover image toward the anchor's on-screen bounds and then
 * fades out the overlay container. Nothing happens unless the container is still
 * RotationOverlay.overlay, so a late callback for a replaced overlay is ignored. The fade-out
 * after the animation runs as a kind 0 LayoutCleanup end action.
 */
package com.yahoo.rn.video;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * While the container is still the current overlay, moves and scales the cover
 * image onto the anchor's on-screen rect and fades the overlay out afterwards;
 * fades it out right away if the anchor has no size or is detached.
 */
public final class PipRestoreAnimation implements Function0 {
    public final FrameLayout container;
    public final ImageView image;
    public final View anchor;
    public final int targetWidth;
    public final int targetHeight;
    public final float offsetX;
    public final float offsetY;

    public PipRestoreAnimation(
        FrameLayout container,
        ImageView image,
        View anchor,
        int targetWidth,
        int targetHeight,
        float offsetX,
        float offsetY) {
        this.container = container;
        this.image = image;
        this.anchor = anchor;
        this.targetWidth = targetWidth;
        this.targetHeight = targetHeight;
        this.offsetX = offsetX;
        this.offsetY = offsetY;
    }

    @Override
    public Object invoke() {
        if (RotationOverlay.overlay == container) {
            int targetW = anchor.getWidth();
            int targetH = anchor.getHeight();
            // A zero or negative size or a detached anchor has no usable window rect, so the
            // overlay fades out without moving the image.
            if (targetW > 0 && targetH > 0 && anchor.isAttachedToWindow()) {
                int[] loc = new int[2];
                anchor.getLocationInWindow(loc);
                // Anchor centre in window coordinates: a 400 by 300 anchor at (100, 200) gives
                // (300, 350).
                float targetX = loc[0] + targetW / 2f;
                float targetY = loc[1] + targetH / 2f;
                // Translation subtracts half of offsetX and offsetY from the centre, and scale is
                // anchor size over the target size: targetWidth 800 with an anchor width of 400
                // gives scaleX 0.5.
                image
                    .animate()
                    .translationX(targetX - offsetX / 2f)
                    .translationY(targetY - offsetY / 2f)
                    .scaleX((float) targetW / targetWidth)
                    .scaleY((float) targetH / targetHeight)
                    .setDuration(160)
                    .setInterpolator(RotationOverlay.revealInterpolator)
                    .withEndAction(new LayoutCleanup(container, 0))
                    .start();
            } else {
                RotationOverlay.fadeOutOverlay(container);
            }
        }
        return Unit.INSTANCE;
    }
}
