package com.yahoo.mobile.client.share.customviews;

import android.graphics.Canvas;

/** Draws a drop shadow over a container's children (DropshadowLinearLayout, DropshadowListview). */
public interface ShadowDrawer {
    void draw(Canvas canvas);
}
