/*
 * Links a TextureView's SurfaceTexture lifecycle to TextureSurfaceBase. An available texture is
 * wrapped in a new Surface and handed to the owner. A destroyed texture triggers a one-time state
 * dispatch and releases the held surfaces. Returning true from the destroy callback lets the
 * TextureView release the texture itself.
 */
package com.dratemex.mobile.client.android.player.ui;

import android.graphics.SurfaceTexture;
import android.view.Surface;
import android.view.TextureView;

public final class TextureSurfaceListener implements TextureView.SurfaceTextureListener {
    public final TextureSurfaceBase owner;

    @Override // android.view.TextureView.SurfaceTextureListener
    public final void onSurfaceTextureSizeChanged(SurfaceTexture surfaceTexture, int i, int i2) {
    }

    @Override // android.view.TextureView.SurfaceTextureListener
    public final void onSurfaceTextureUpdated(SurfaceTexture surfaceTexture) {
    }

    public TextureSurfaceListener(TextureSurfaceBase textureSurfaceBase) {
        this.owner = textureSurfaceBase;
    }

    @Override // android.view.TextureView.SurfaceTextureListener
    public final void onSurfaceTextureAvailable(SurfaceTexture surfaceTexture, int i, int i2) {
        TextureSurfaceBase textureSurfaceBase = this.owner;
        // Clearing the flag re-arms the one-time dispatch that this class shares with
        // AttachAwareSurfaceView.
        textureSurfaceBase.detached = false;
        // A texture is adopted only when none is stored and no surface is held, so a repeated
        // callback does not create a second Surface.
        if (textureSurfaceBase.surfaceTexture == null && !textureSurfaceBase.hasSurface()) {
            TextureSurfaceBase textureSurfaceBase2 = this.owner;
            textureSurfaceBase2.surfaceTexture = surfaceTexture;
            textureSurfaceBase2.setSurfaces(new Surface[]{new Surface(this.owner.surfaceTexture)});
        }
    }

    @Override // android.view.TextureView.SurfaceTextureListener
    public final boolean onSurfaceTextureDestroyed(SurfaceTexture surfaceTexture) {
        TextureSurfaceBase textureSurfaceBase = this.owner;
        // If a window detach has already set the flag, no second state dispatch happens here.
        if (!textureSurfaceBase.detached) {
            textureSurfaceBase.detached = true;
            textureSurfaceBase.dispatchSurfaceState();
        }
        Surface[] surfaceArr = this.owner.surfaces;
        if (surfaceArr == null) {
            return true;
        }
        this.owner.clearSurfaces(surfaceArr);
        // Forgetting the texture lets the next available callback adopt a fresh one.
        this.owner.surfaceTexture = null;
        return true;
    }
}
