package com.quatador.mobile.privacy;

import com.google.android.exoplayer2.m0;

/**
 * Called once with the player when ready, or with the failure.
 */
public interface PlayerCallback {

    public void onReady(m0 player);

    public void onError(Exception e);
}
