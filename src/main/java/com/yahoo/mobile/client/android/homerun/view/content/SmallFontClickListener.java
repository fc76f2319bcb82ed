package com.yahoo.mobile.client.android.homerun.view.content;

import android.view.View;

/**
 * A tap on the small font button selects the small font size (0).
 */
class SmallFontClickListener implements View.OnClickListener {
    private final FontSizeSelector selector;

    SmallFontClickListener(FontSizeSelector selector) {
        this.selector = selector;
    }

    @Override
    public void onClick(View v) {
        selector.selectFontSize(0);
    }
}
