/*
 * Linear layout manager, vertical when built with only a context. It lays out extra space beyond
 * the screen so nearby rows are ready before they scroll in. It also scrolls smoothly to a
 * position at a speed scaled by screen density.
 */
package com.yahoo.mobile.client.android.yvideosdk.ui.android;

import android.content.Context;
import android.graphics.PointF;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.LinearSmoothScroller;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;

public class PreCachingLayoutManager extends LinearLayoutManager {

    private Context context;
    /**
     * -1 means unset. Any value that is not above zero falls back to 600 pixels.
     */
    private int extraLayoutSpace = -1;

    public PreCachingLayoutManager(Context context) {
        super(context);
        this.context = context;
    }

    /**
     * Allows specifying the amount of extra layout space to pre-cache.
     *
     * @param context the context
     * @param extraLayoutSpace the amount of precaching pixels, used when positive
     */
    public PreCachingLayoutManager(Context context, int extraLayoutSpace) {
        super(context);
        this.context = context;
        this.extraLayoutSpace = extraLayoutSpace;
    }

    public PreCachingLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
        this.context = context;
    }

    @Override
    protected int getExtraLayoutSpace(RecyclerView.State state) {
        // Example: -1 or 0 gives 600, and 1200 gives 1200.
        if (extraLayoutSpace > 0) {
            return extraLayoutSpace;
        }
        return 600;
    }

    @Override
    public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position) {
        // The smooth scroller needs the context kept by the constructor. It takes its direction
        // from this manager's own scroll vector.
        LinearSmoothScroller smoothScroller = new LinearSmoothScroller(context) {
            @Override
            public PointF computeScrollVectorForPosition(int targetPosition) {
                return PreCachingLayoutManager.this.computeScrollVectorForPosition(targetPosition);
            }

            @Override
            protected float calculateSpeedPerPixel(DisplayMetrics displayMetrics){
                // The result is milliseconds per pixel. On a 480 dpi screen that is about 0.021
                // ms, so 1000 pixels take about 21 ms.
                return 10f / displayMetrics.densityDpi;
            }
        };

        smoothScroller.setTargetPosition(position);
        startSmoothScroll(smoothScroller);

    }
}
