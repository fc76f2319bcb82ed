/*
 * Holds one LoadingControlView reference, set at construction and exposed publicly.
 */
package com.dratemex.mobile.client.android.player.ui;

public final class LoadingViewHolder {

    public final LoadingControlView controlView;

    public LoadingViewHolder(LoadingControlView loadingControlView) {
        this.controlView = loadingControlView;
    }
}
