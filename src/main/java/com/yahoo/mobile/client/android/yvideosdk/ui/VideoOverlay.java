package com.yahoo.mobile.client.android.yvideosdk.ui;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * An overlay shown over a video: it makes its view in {@link #inflateView} and hears when it is
 * shown, hidden and moved between states.
 */
public interface VideoOverlay {
    void onShow();

    void inflateView(LayoutInflater layoutInflater, ViewGroup layout);

    void onTransition(boolean forwardTransition);

    void onHide();

    View getView();
}
