package com.yahoo.android.cards;

import com.yahoo.mobile.client.android.yahoo.R;

/**
 * The cards library's styleables: each array lists the attribute ids of one view, and each index
 * is an attribute's position in it.
 */
public final class StyleableIds {
    public static final int[] DynamicListView = R.styleable.DynamicListView;
    public static final int DynamicListView_dragViewId = R.styleable.DynamicListView_dragViewId;
    public static final int DynamicListView_dragOnLongPress = R.styleable.DynamicListView_dragOnLongPress;
    public static final int DynamicListView_dragOnTouch = R.styleable.DynamicListView_dragOnTouch;
    public static final int[] PagerIndicator = R.styleable.PagerIndicator;
    public static final int PagerIndicator_IndicatorColor = R.styleable.PagerIndicator_IndicatorColor;

    private StyleableIds() {
    }
}
