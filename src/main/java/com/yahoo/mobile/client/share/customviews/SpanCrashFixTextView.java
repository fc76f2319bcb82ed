package com.yahoo.mobile.client.share.customviews;

import android.widget.TextView;

import com.yahoo.android.fonts.RobotoTextView;

/**
 * An extension of TextView that attempts to fix crashes arising
 * out of the TextView SPANNED_TEXT implementation.
 */
public class SpanCrashFixTextView extends RobotoTextView {


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        try {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        } catch (IndexOutOfBoundsException spannedCrash) {
            // Fix is simply to swap out the text backing the TextView,
            // then measure again.
            setText(getText().toString());
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    @Override
    public void setGravity(int gravity) {
        try {
            super.setGravity(gravity);
        } catch (IndexOutOfBoundsException spannedCrash) {
            // Same recovery as in onMeasure: drop the spans, then apply the gravity again.
            setText(getText().toString());
            super.setGravity(gravity);
        }

    }

    @Override
    public void setText(CharSequence text, TextView.BufferType type) {
        try {
            super.setText(text, type);
        } catch (ArrayIndexOutOfBoundsException spannedCrash) {
            // Retries with a plain String. Only ArrayIndexOutOfBoundsException is caught, narrower
            // than the other overrides.
            setText(text.toString());
        }
    }

    protected SpanCrashFixTextView() {
        super(null);
    }
}
