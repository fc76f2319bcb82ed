package com.yahoo.doubleplay.stream.presentation.view.util.textlink;

import android.graphics.Typeface;
import android.view.View;

/** A styled part of a text: its range (end inclusive), typeface, colour (0: the text's own) and click listener. */
public class TextLink {
    public final String text;
    public Range range;
    public Typeface typeface;
    public int color;
    public View.OnClickListener clickListener;

    public TextLink(String text) {
        this.text = text;
    }

    public static class Range {
        public final int start;
        public final int end;

        public Range(int start, int end) {
            this.start = start;
            this.end = end;
        }
    }
}
