package com.yahoo.mobile.client.share.util;

import android.content.Context;
import android.graphics.Rect;
import android.view.TouchDelegate;
import android.view.View;

/**
 * Once laid out, makes a small view easier to touch: its parent passes on touches that land
 * within the given dimensions (left, top, right, bottom) around the view.
 */
public class ExpandTouchAreaRunnable implements Runnable {
    private final int leftRes;
    private final int topRes;
    private final int rightRes;
    private final int bottomRes;
    private final Context context;
    private final View view;
    private final View parent;

    public ExpandTouchAreaRunnable(int leftRes, int topRes, int rightRes, int bottomRes, Context context, View view,
            View parent) {
        this.leftRes = leftRes;
        this.topRes = topRes;
        this.rightRes = rightRes;
        this.bottomRes = bottomRes;
        this.context = context;
        this.view = view;
        this.parent = parent;
    }

    @Override
    public void run() {
        Rect area = new Rect();
        view.getHitRect(area);
        area.left -= context.getResources().getDimensionPixelSize(leftRes);
        area.top -= context.getResources().getDimensionPixelSize(topRes);
        area.right += context.getResources().getDimensionPixelSize(rightRes);
        area.bottom += context.getResources().getDimensionPixelSize(bottomRes);
        parent.setTouchDelegate(new TouchDelegate(area, view));
    }
}
