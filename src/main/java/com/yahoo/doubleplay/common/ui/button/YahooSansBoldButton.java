/*
 * A compat button that swaps in the bold typeface from TypefaceHelper once construction is
 * finished, whichever constructor the code or layout inflater uses.
 */
package com.yahoo.doubleplay.common.ui.button;

import android.content.Context;
import android.support.v7.widget.AppCompatButton;
import android.util.AttributeSet;

import com.yahoo.doubleplay.common.util.TypefaceHelper;

public class YahooSansBoldButton extends AppCompatButton {
    public YahooSansBoldButton(Context context) {
        super(context);
        applyTypeface();
    }

    public YahooSansBoldButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyTypeface();
    }

    public YahooSansBoldButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        applyTypeface();
    }

    /**
     * Called last in every constructor, after super has applied XML attributes and style, so this
     * typeface replaces any set there.
     */
    private void applyTypeface() {
        setTypeface(TypefaceHelper.getBoldTypeface(getContext()));
    }
}
