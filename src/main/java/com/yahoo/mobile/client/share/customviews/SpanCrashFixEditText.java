package com.yahoo.mobile.client.share.customviews;

import android.content.Context;
import android.widget.EditText;
import android.widget.TextView;

/**
 * An extension of EditText that attempts to fix crashes arising
 * out of the TextView SPANNED_TEXT implementation.
 */
public class SpanCrashFixEditText extends EditText {


    public SpanCrashFixEditText(Context context) {
        super(context);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        try {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        } catch (IndexOutOfBoundsException spannedCrash) {
            // Fix is simply to swap out the text backing the EditText,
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
        } catch (IndexOutOfBoundsException spannedCrash) {
            // Retries through the one-argument overload with a plain String. As in the
            // other overrides, IndexOutOfBoundsException is caught here.
            setText(text.toString());
        }
    }
}
