/*
 * Implements DebugOverlay with empty methods, so callers can hold an overlay and call it freely
 * while no debug display is shown; every call is ignored.
 */
package com.yahoo.mobile.client.android.yvideosdk.ui;

import android.content.Context;

import com.dratemex.mobile.client.android.mediaitemprovider.data.MediaItem;

import j.r.b.b.a.f.w;

public class NoOpDebugOverlayManager implements DebugOverlay {

    @Override
    public void enable(Context context) {
        // No op
    }

    @Override
    public boolean isVisible() {
        // Always reports hidden, so visibility checks never treat this overlay as shown.
        return false;
    }

    @Override
    public void onShow() {
        // No op
    }

    @Override
    public void onHide() {
        // No op
    }

    @Override
    public void onRelease() {
        // No op
    }

    @Override
    public void onInitialValues(long currentPosition, long bufferedDuration, long estimatedBitrate, MediaItem mediaItem) {
        // No op
    }

    @Override
    public void attachToVDMSPlayer(w player) {
        // No op
    }

    @Override
    public void detachFromVDMSPlayer(w player) {
        // No op
    }
}
