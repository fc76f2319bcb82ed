/*
 * Texture view that keeps its owner's detached flag in step with window attachment. It shares that
 * flag with TextureSurfaceListener.
 */
package com.dratemex.mobile.client.android.player.ui;

import android.content.Context;

public final class AttachAwareSurfaceView extends ScalableTextureView {
    public final TextureSurfaceBase owner;

    public AttachAwareSurfaceView(TextureSurfaceBase textureSurfaceBase, Context context) {
        super(context);
        this.owner = textureSurfaceBase;
        scaleType = 4;
    }

    @Override
    public final void onAttachedToWindow() {
        this.owner.detached = false;
        super.onAttachedToWindow();
    }

    @Override
    public final void onDetachedFromWindow() {
        TextureSurfaceBase textureSurfaceBase = this.owner;
        // The guard stops a second dispatch when TextureSurfaceListener has already recorded the
        // detach after the texture was destroyed.
        if (!textureSurfaceBase.detached) {
            textureSurfaceBase.detached = true;
            textureSurfaceBase.dispatchSurfaceState();
        }
        super.onDetachedFromWindow();
    }
}
