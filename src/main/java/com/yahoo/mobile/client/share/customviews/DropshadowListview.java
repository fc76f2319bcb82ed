/*
 * Draws an optional shadow on top of a ListView's rows by having the ShadowDrawer paint after the
 * normal drawing.
 */
package com.yahoo.mobile.client.share.customviews;

import android.graphics.Canvas;
import android.widget.ListView;

public class DropshadowListview extends ListView {
    private ShadowDrawer shadow;

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // Rows are drawn first, so the shadow covers them.
        super.dispatchDraw(canvas);

        if (shadow != null) {
            shadow.draw(canvas);
        }
    }

    protected DropshadowListview() {
        super(null);
    }
}
