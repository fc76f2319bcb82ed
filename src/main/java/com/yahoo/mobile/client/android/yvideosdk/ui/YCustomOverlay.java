package com.yahoo.mobile.client.android.yvideosdk.ui;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * An overlay that a presentation shows over its video in one of the
 * {@link YCustomOverlayType} slots. It makes its view once, in {@link #inflate}, and hears of the
 * content's loads: a load started, a load ended well or not, and a reset when it is shown again.
 */
public interface YCustomOverlay {
    void inflate(LayoutInflater inflater, ViewGroup container);

    View getView();

    void onLoadStarted();

    void onLoadComplete(boolean success);

    void onReset();
}
