/*
 * A View whose onDraw stops early in layout preview or when there are no pages. Otherwise it sets
 * the paint colour to indicatorColor and, while scrolled between pages, reads the left and right
 * edges of the title view.
 */
package com.yahoo.mobile.common.views;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;
import android.widget.TextView;

public class ViewPagerIndicator extends View
{

    private Paint paint;
    private int indicatorColor;
    private int currentPage;
	private float positionOffset;
	private int pageCount;
	private TextView titleView;
    
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        // Resource id 0 clears any background applied from the inflated attributes.
        setBackgroundResource(0);
    }
    
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
    
    @Override
    protected void onDraw(Canvas canvas)
    {
        super.onDraw(canvas);

        // isInEditMode is true inside the layout editor preview.
        if (isInEditMode() || pageCount == 0) {
            return;
        }
        
        final int height = getHeight();

        paint.setColor(indicatorColor);
        
        // This holds only part way through a scroll toward a following page, never on the last
        // page.
        if(positionOffset>0 && currentPage < pageCount-1)
        {
			float left = titleView.getLeft();
			float right = titleView.getRight();
        }
    }

    protected ViewPagerIndicator() {
        // The View receives a null context.
        super(null);
    }
}
