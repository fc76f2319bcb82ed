package com.yahoo.mobile.client.share.search.util;

/** The colour a view shows at rest and the one it shows while pressed. */
public final class HighlightColors {
    final int normalColor;
    final int highlightColor;

    public HighlightColors(int normalColor, int highlightColor) {
        this.normalColor = normalColor;
        this.highlightColor = highlightColor;
    }
}
