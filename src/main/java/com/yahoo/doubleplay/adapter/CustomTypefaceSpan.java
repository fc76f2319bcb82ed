/*
 * Applies a specific Typeface object to spanned text for both drawing and measuring. The family
 * string passed to TypefaceSpan comes from toString, while the overrides set the held Typeface
 * directly.
 */
package com.yahoo.doubleplay.adapter;

import android.graphics.Typeface;
import android.text.TextPaint;
import android.text.style.TypefaceSpan;

/**
 * Custom Span class to apply font styling to String.
 */
public class CustomTypefaceSpan extends TypefaceSpan {
    private final Typeface typeface;

    public CustomTypefaceSpan(Typeface typeface) {
        super(typeface.toString());
        this.typeface = typeface;
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        ds.setTypeface(typeface);
    }

    @Override
    public void updateMeasureState(TextPaint paint) {
        paint.setTypeface(typeface);
    }
}
