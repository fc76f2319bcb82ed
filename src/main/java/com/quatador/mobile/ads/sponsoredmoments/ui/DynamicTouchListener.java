/*
 * Tells a tap from a drag by comparing where the finger went down and where it came up against the
 * system touch slop. It returns false, so the pager still gets every event and keeps paging.
 */
package com.quatador.mobile.ads.sponsoredmoments.ui;

import android.annotation.SuppressLint;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

/**
 * Touches on a peek-expanded dynamic moments pager: a tap (no drag) is the ad click; drags page
 * the pager as usual.
 */
public final class DynamicTouchListener implements View.OnTouchListener {
    private final DynamicAdController controller;
    /**
     * The down position is set on each ACTION_DOWN and read on the following ACTION_UP.
     */
    private float downX;
    private float downY;

    public DynamicTouchListener(DynamicAdController controller) {
        this.controller = controller;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouch(View view, MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();
                break;
            case MotionEvent.ACTION_UP:
                // The slop is in pixels scaled for the display, the same units as the event
                // coordinates.
                int slop = ViewConfiguration.get(view.getContext()).getScaledTouchSlop();
                // Both axes must stay under the slop: with a slop of 24, a move of 10 across and
                // 30 down counts as a drag and fires no click.
                if (Math.abs(event.getX() - downX) < slop && Math.abs(event.getY() - downY) < slop) {
                    controller.onClick();
                }
                break;
            default:
                break;
        }
        return false;
    }
}
