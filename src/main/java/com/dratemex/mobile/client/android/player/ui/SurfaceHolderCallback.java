/*
 * Links the SurfaceHolder lifecycle to PlayerSurface. A newly created surface is handed over only
 * while none is held. On destruction, surface state is dispatched before the held surfaces are
 * cleared, and size changes are ignored.
 */
package com.dratemex.mobile.client.android.player.ui;

import android.view.Surface;
import android.view.SurfaceHolder;

public final class SurfaceHolderCallback implements SurfaceHolder.Callback {
    public final PlayerSurface surface;

    @Override // android.view.SurfaceHolder.Callback
    public final void surfaceChanged(SurfaceHolder surfaceHolder, int i, int i2, int i3) {
    }

    public SurfaceHolderCallback(PlayerSurface playerSurface) {
        this.surface = playerSurface;
    }

    @Override // android.view.SurfaceHolder.Callback
    public final void surfaceCreated(SurfaceHolder surfaceHolder) {
        PlayerSurface playerSurface = this.surface;
        // A surface created while another is still held is not adopted.
        if (!playerSurface.hasSurface()) {
            playerSurface.setSurfaces(new Surface[]{surfaceHolder.getSurface()});
        }
    }

    @Override // android.view.SurfaceHolder.Callback
    public final void surfaceDestroyed(SurfaceHolder surfaceHolder) {
        PlaybackSurface playbackSurface = this.surface;
        // State is dispatched while the surfaces are still held. Clearing is then skipped when the
        // array is already null.
        playbackSurface.dispatchSurfaceState();
        Surface[] surfaceArr = playbackSurface.surfaces;
        if (surfaceArr != null) {
            playbackSurface.clearSurfaces(surfaceArr);
        }
    }
}
