package com.yahoo.canvass.stream.ui.view.widgets;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * View group showing indicator views for a horizontal viewpager
 */

public class ViewPagerIndicatorGroup extends LinearLayout {

    // number of indicator views in the group
    private int pageCount;

    private final int backgroundColor;

    public int selectedIndex = 0;

    public ViewPagerIndicatorGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
        backgroundColor = ContextCompat.getColor(context, android.R.color.white);
        setOrientation(LinearLayout.HORIZONTAL);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * Adds or removes indicator views so that the group matches the given page count,
     * then marks the selected indicator.
     */
    public final void setPageCount(int updatedPageCount) {
        if (updatedPageCount == pageCount) {
            return;
        }

        // A positive delta adds indicators at the end and a negative one removes them from the
        // end, so existing indicators keep their positions.
        int delta = updatedPageCount - pageCount;
        if (delta > 0) {
            for (int i = 0; i < delta; i++) {
                PageIndicatorView v = new PageIndicatorView(getContext());
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                // Every indicator, including the first, gets a 5 pixel left margin.
                params.setMargins(5, 0, 0, 0);
                addView(v, params);
            }
        } else {
            for (int i = 0; i < -delta; i++) {
                removeViewAt(getChildCount() - 1);
            }
        }

        // Update selected view
        if (getChildAt(selectedIndex) != null) {
            getChildAt(selectedIndex).setSelected(true);
        }

        // The stored count is updated only after the views change, so a repeat call with the same
        // count returns early.
        pageCount = updatedPageCount;
    }
}
