/*
 * Carousel that changes only the item layout, supplying carousel_main_stream_item_view from
 * getLayoutResIdForItem; all other behavior is inherited from CarouselView unchanged.
 */
package com.yahoo.doubleplay.stream.presentation.view;

import android.content.Context;
import android.util.AttributeSet;

import com.yahoo.doubleplay.R;

/**
 * Carousel view for the main stream, using its own item layout.
 */
public class MainStreamCarouselView extends CarouselView {
    public MainStreamCarouselView(Context context) {
        super(context);
    }

    public MainStreamCarouselView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MainStreamCarouselView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected int getLayoutResIdForItem() {
        return R.layout.carousel_main_stream_item_view;
    }
}
