package com.yahoo.doubleplay.stream.presentation.view.pager;

import android.content.Context;
import android.util.AttributeSet;

import androidx.viewpager.widget.ViewPager;

/**
 * Base of the stream's view pagers (nestable, non-swipeable): a plain {@link ViewPager} with the
 * constructors that they call.
 */
public class BaseViewPager extends ViewPager {

    public BaseViewPager(Context context) {
        super(context);
    }

    public BaseViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
