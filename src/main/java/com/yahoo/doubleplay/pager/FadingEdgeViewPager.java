/*
 * Frame layout that inflates a ViewPager between two edge views and sizes both edges to a
 * fadingEdgeLength attribute. It forwards adapter, margin, listener and current-item calls to the
 * inner pager. A FadingEdgePageListener, registered on the pager, receives this layout and is
 * notified on page changes.
 */
package com.yahoo.doubleplay.pager;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.yahoo.doubleplay.IdRes;
import com.yahoo.doubleplay.LayoutIds;
import com.yahoo.doubleplay.StyleableIds;

/**
 * This class wraps ViewPager within a FrameLayout. It also accepts a
 * fadingEdgeLength attr, adding fading edges to the left and right of the
 * ViewPager.
 */
public class FadingEdgeViewPager extends FrameLayout {

    /**
     * Width in pixels for both edge views, which stays 0 when no attribute set is given or the
     * attribute is absent.
     */
    private int fadingEdgeLength = 0;
    ViewPager viewPager;
    View leftFadingEdge, rightFadingEdge;

    private void initViews() {
        // Inflating with this layout as root attaches the children, so the findViewById calls
        // below can find them.
        inflate(getContext(), LayoutIds.viewpager_with_fading_edge, this);
        viewPager = (ViewPager) findViewById(IdRes.viewPager);
        leftFadingEdge = findViewById(IdRes.left_fading_edge);
        rightFadingEdge = findViewById(IdRes.right_fading_edge);
        // These widths use fadingEdgeLength, so initViews must run only after the constructor has
        // read the attribute.
        leftFadingEdge.getLayoutParams().width = fadingEdgeLength;
        rightFadingEdge.getLayoutParams().width = fadingEdgeLength;
        viewPager.addOnPageChangeListener(new FadingEdgePageListener(this));
    }

    public FadingEdgeViewPager(Context context) {
        // Passing null attrs skips the attribute read and leaves the edges at width 0.
        this(context, null);
    }

    public FadingEdgeViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);

        if (attrs != null) {
            // The TypedArray is recycled once the attribute has been read.
            TypedArray a = context.getTheme().obtainStyledAttributes(attrs, StyleableIds.FadingEdgeViewPager, 0, 0);
            fadingEdgeLength = a.getDimensionPixelSize(StyleableIds.FadingEdgeViewPager_fadingEdgeLength, 0);
            a.recycle();
        }

        initViews();
    }

    public void setAdapter(PagerAdapter a) {
        viewPager.setAdapter(a);
    }

    public void setPageMargin(int m) {
        viewPager.setPageMargin(m);
    }

    public void addOnPageChangeListener(OnPageChangeListener l) {
        viewPager.addOnPageChangeListener(l);
    }

    public void setCurrentItem(int currentItem) {
        viewPager.setCurrentItem(currentItem);
    }
}
