package com.yahoo.mobile.client.android.homerun.view.content;

/**
 * Told the font size that the font size selector selected: 0 small, 1 medium, 2 large.
 */
public interface FontSizeListener {
    void onFontSizeSelected(int fontSize);
}
