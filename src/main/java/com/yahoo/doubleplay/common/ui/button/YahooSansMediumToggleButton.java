/*
 * A ToggleButton that swaps in the medium typeface from TypefaceHelper after each of its four
 * constructors runs, so both checked and unchecked states draw in that face.
 */
package com.yahoo.doubleplay.common.ui.button;

import android.annotation.TargetApi;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.ToggleButton;

import com.yahoo.doubleplay.common.util.TypefaceHelper;

public class YahooSansMediumToggleButton extends ToggleButton {
    public YahooSansMediumToggleButton(Context context) {
        super(context);
        applyTypeface();
    }

    public YahooSansMediumToggleButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyTypeface();
    }

    public YahooSansMediumToggleButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        applyTypeface();
    }

    /**
     * The four-argument View constructor exists only from API 21, hence the annotation; on older
     * releases only the shorter constructors may be called.
     */
    @TargetApi(21)
    public YahooSansMediumToggleButton(Context context, AttributeSet attrs, int defStyleAttr,
                                       int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        applyTypeface();
    }

    /**
     * Runs after super has applied attributes and style, so this typeface overrides any set there.
     */
    private void applyTypeface() {
        setTypeface(TypefaceHelper.getMediumTypeface(getContext()));
    }
}
