/*
 * Concrete carousel whose only customisation is the page layout; the looping pager, the
 * auto-scroll and the swipe-driven progress behaviour all come unchanged from CarouselView.
 */
package com.yahoo.doubleplay.explore.presentation.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;

import com.yahoo.doubleplay.DoublePlayResources;

public class ExploreCarouselView extends CarouselView {
    public ExploreCarouselView(Context context) {
        super(context);
    }

    public ExploreCarouselView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ExploreCarouselView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public ExploreCarouselView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    /**
     * Read by CarouselView.onFinishInflate when it builds the ItemAdapter, so every page of this
     * carousel inflates carousel_explore_item_view.
     */
    @Override
    protected int getLayoutResIdForItem() {
        return DoublePlayResources.LayoutResources.carousel_explore_item_view;
    }
}
