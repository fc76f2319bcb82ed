package com.quatador.mobile.ads.sponsoredmoments.ui;

import android.annotation.SuppressLint;
import android.view.MotionEvent;
import android.view.View;

/**
 * Touches on a large card's 3D web view: the feed must not take the drag, so the 3D content turns;
 * the web view still handles the touch.
 */
public final class WebViewTouchListener implements View.OnTouchListener {
    private final int kind;

    public WebViewTouchListener(int kind) {
        this.kind = kind;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouch(View view, MotionEvent event) {
        view.getParent().requestDisallowInterceptTouchEvent(true);
        return false;
    }
}
