package com.yahoo.doubleplay.stream.presentation.view.util.span;

import android.graphics.Typeface;

/** A styled part of a text: its range (end inclusive), typeface, colour and tap listener. */
public class LinkTapListeners {
    public final String text;
    public TextRange range;
    public Typeface typeface;
    public int textColor;
    public TapListener tapListener;

    public LinkTapListeners(String text) {
        this.text = text;
    }

    /** Told of a tap on a link, with the link's text. */
    public interface TapListener {
        void onTapped(String text);
    }

    /** A range of a text, both ends inclusive. */
    public static class TextRange {
        public final int start;
        public final int end;

        public TextRange(int start, int end) {
            this.start = start;
            this.end = end;
        }
    }
}
