package com.yahoo.mobile.client.android.homerun.view.content;

import android.view.View;

/**
 * A tap on the large font button selects the large font size (2).
 */
class LargeFontClickListener implements View.OnClickListener {
    private final FontSizeSelector selector;

    LargeFontClickListener(FontSizeSelector selector) {
        this.selector = selector;
    }

    @Override
    public void onClick(View v) {
        selector.selectFontSize(2);
    }
}
