/*
 * EllipsizedTextView variant that replaces the TypefaceHelper typeface set during the parent's
 * init with FontHelper's typeface.
 */
package com.yahoo.doubleplay.common.ui;

import android.content.Context;
import android.util.AttributeSet;

import com.yahoo.android.fonts.FontHelper;

public class RobotoMediumEllipsizedTextView extends EllipsizedTextView {
    public RobotoMediumEllipsizedTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setTypeface(FontHelper.getTypeface(context));
    }
}
