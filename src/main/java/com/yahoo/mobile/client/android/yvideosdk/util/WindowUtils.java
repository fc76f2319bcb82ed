package com.yahoo.mobile.client.android.yvideosdk.util;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;

/** Where a view's rectangles and an activity's content stand on the screen. */
public final class WindowUtils {
    private WindowUtils() {}

    /** Moves a rectangle given in the view's own coordinates to screen coordinates. */
    public static void getAbsoluteGlobalRect(View view, Rect rect) {
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        rect.offset(location[0], location[1]);
    }

    /** Sets the rectangle to the screen area of the activity's content view. */
    public static void getContentGlobalVisibleRect(Activity activity, Rect rect) {
        View content = activity.findViewById(android.R.id.content);
        int[] location = new int[2];
        content.getLocationOnScreen(location);
        rect.set(location[0], location[1], location[0] + content.getWidth(), location[1] + content.getHeight());
    }
}
