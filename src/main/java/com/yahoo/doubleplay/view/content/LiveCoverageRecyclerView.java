/*
 * RecyclerView that paints a background drawable behind its children. While the list is at its
 * first item, the drawable starts at the top of the second child. Once scrolled past the first
 * item, it fills the view from the top.
 */
package com.yahoo.doubleplay.view.content;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;

public class LiveCoverageRecyclerView extends RecyclerView {

    /**
     * Static, so it is shared by every instance; it is used both as the item-count threshold and
     * as the child index of the second child.
     */
    private static int minItemCount = 1;

    private Drawable backgroundImage;

    public LiveCoverageRecyclerView(Context context) {
        super(context);
    }

    public LiveCoverageRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public LiveCoverageRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setBackgroundImage(Drawable bg) {
        backgroundImage = bg;
    }

    /**
     * With no adapter or at most one item, nothing is drawn, not even children, because
     * super.dispatchDraw is inside the check. Example: at position 0 with the second child's top
     * at 300 in a 1000-high view, the bounds are (0, 300, width, 1300). The layout manager must be
     * a LinearLayoutManager or the cast throws. An IndexOutOfBoundsException is printed and that
     * frame's drawing is skipped.
     */
    @Override
    protected void dispatchDraw(Canvas canvas) {
        try {
            Adapter adapter = getAdapter();
            if (adapter != null && adapter.getItemCount() > minItemCount) {
                LinearLayoutManager lm = (LinearLayoutManager) getLayoutManager();
                View firstView = null;
                int top = 0;
                if (lm.findFirstVisibleItemPosition() == 0) {
                    firstView = getChildAt(minItemCount);
                    top = (firstView != null) ? firstView.getTop() : 0;
                }
                if (backgroundImage != null) {
                    int backgroundHeight = getHeight() + top;
                    backgroundImage.setBounds(0, top, getWidth(), backgroundHeight);
                    backgroundImage.draw(canvas);
                }
                super.dispatchDraw(canvas);
            }
        } catch (IndexOutOfBoundsException e) {
            e.printStackTrace();
        }
    }
}
