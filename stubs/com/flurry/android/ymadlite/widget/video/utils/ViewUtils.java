// Stand-in for the Flurry ads SDK's view helper (com.flurry.android.ymadlite.widget.video.utils; not
// served, see README): whether a video view's window has focus and how much of the view is visible.
package com.flurry.android.ymadlite.widget.video.utils;

import android.graphics.Rect;
import android.view.View;

public final class ViewUtils {
    private ViewUtils() {
    }

    public static boolean hasWindowFocus(View view) {
        return view.hasWindowFocus();
    }

    /** The percent of [view]'s area on screen, 0 for no view or one not shown. */
    public static int getVisiblePercent(View view) {
        if (view == null || !view.isShown() || view.getWidth() <= 0 || view.getHeight() <= 0) {
            return 0;
        }
        Rect visible = new Rect();
        if (!view.getGlobalVisibleRect(visible)) {
            return 0;
        }
        long area = (long) view.getWidth() * view.getHeight();
        return (int) ((long) visible.width() * visible.height() * 100 / area);
    }
}
