package com.yahoo.mobile.common.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ViewFlipper;

/**
 * The action bar header's flipper between its content views (such as the category title).
 */
public class ContentViewFlipper extends ViewFlipper {

    public ContentViewFlipper(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
