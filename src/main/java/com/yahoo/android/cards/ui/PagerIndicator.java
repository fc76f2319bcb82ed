/*
 * Draws one filled bar, its width the view's width divided by the page count, placed at the
 * current page and slid along by the scroll offset. setViewPager puts PagerPageListener on the
 * pager, keeps the caller's listener, and reads the adapter's page count. onDraw reads currentPage
 * and positionOffset, which this class never writes itself.
 */
package com.yahoo.android.cards.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.util.AttributeSet;
import android.view.View;

import com.yahoo.android.cards.StyleableIds;

/**
 * A custom view that listens to a {@link ViewPager} and tracks its
 * progress.
 */
public class PagerIndicator extends View {
    private int indicatorColor = Color.BLUE;
    private Paint paint;
    private int pageCount;
    int currentPage = 0;
    float positionOffset = 0.0f;
    OnPageChangeListener pageChangeListener;

    private final PagerPageListener internalPageListener;

    public PagerIndicator(Context context) {
        this(context, null);
    }

    public PagerIndicator(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PagerIndicator(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        internalPageListener = new PagerPageListener(this);
        // Without this, onDraw would not run for this view.
        setWillNotDraw(false);

        final TypedArray a = context.obtainStyledAttributes(attrs, StyleableIds.PagerIndicator);
        // When the attribute is absent, the blue default is kept.
        indicatorColor = a.getColor(StyleableIds.PagerIndicator_IndicatorColor, indicatorColor);
        a.recycle();

        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.FILL);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Clears any background, so only the bar drawn in onDraw is visible.
        setBackgroundResource(0);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // A zero page count would make the division below fail, so nothing is drawn until a pager
        // is set; the layout editor preview draws nothing either.
        if (isInEditMode() || pageCount == 0) return;

        final int height = getHeight();
        // Integer division: a width of 1000 with 3 pages gives 333, leaving 1 pixel unused.
        final int rectWidth = getWidth() / pageCount;

        paint.setColor(indicatorColor);
        float left = currentPage * rectWidth;
        float right = left + rectWidth;
        // Example: page 1 with offset 0.5 and rectWidth 333 moves the bar to span 499.5 to 832.5.
        // On the last page the offset is ignored.
        if (positionOffset > 0.0f && currentPage < pageCount - 1) {
           left += (rectWidth * positionOffset);
           right += (rectWidth * positionOffset);
        }

        canvas.drawRect(left, 0f, right, height, paint);
    }

    /**
     * Bind the {@link ViewPager} this indicator will be tracking.
     *
     * @param view the pager to track
     * @param listener listener for the pager's page changes
     */
    public void setViewPager(ViewPager view, OnPageChangeListener listener) {
        // A null pager is ignored and the earlier state is kept.
        if (view != null) {
            view.setOnPageChangeListener(internalPageListener);
            pageChangeListener = listener;
            PagerAdapter adapter = view.getAdapter();
            // The count is read once, so later changes to the adapter are not reflected until
            // setViewPager is called again.
            pageCount = adapter.getCount();
        }
    }
}
