/*
 * A compat text view that applies the bold typeface from TypefaceHelper after each constructor,
 * except in the layout editor preview.
 */
package com.yahoo.doubleplay.common.ui.textview;

import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

import com.yahoo.doubleplay.common.util.TypefaceHelper;

public class YahooSansBoldTextView extends AppCompatTextView {
    public YahooSansBoldTextView(Context context) {
        super(context);
        applyTypeface();
    }

    public YahooSansBoldTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyTypeface();
    }

    public YahooSansBoldTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        applyTypeface();
    }

    private void applyTypeface() {
        // isInEditMode is true in the layout editor preview; returning there keeps the default
        // typeface and skips the TypefaceHelper call.
        if (isInEditMode()) {
            return;
        }
        setTypeface(TypefaceHelper.getBoldTypeface(getContext()));
    }
}
