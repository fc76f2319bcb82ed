/*
 * Text view that applies a medium-weight Roboto typeface when created, except in the layout
 * editor's preview, where isInEditMode is true.
 */
package com.yahoo.doubleplay.common.ui;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import shared.app.util.font.Typefaces;

public class RobotoMediumTextView extends AppCompatTextView {
    public RobotoMediumTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        if(!isInEditMode()) {
            setTypeface(Typefaces.getRobotoMedium(getContext()));
        }
    }
}
