/*
 * Draws an optional shadow on top of a LinearLayout by having the ShadowDrawer paint onto the
 * canvas after the children.
 */
package com.yahoo.mobile.client.share.customviews;

import android.graphics.Canvas;
import android.widget.LinearLayout;

public class DropshadowLinearLayout extends LinearLayout {
    private ShadowDrawer shadow;

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // Children are drawn first, so the shadow covers them.
        super.dispatchDraw(canvas);

        if (shadow != null) {
            shadow.draw(canvas);
        }
    }

    protected DropshadowLinearLayout() {
        super(null);
    }
}
