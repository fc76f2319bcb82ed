package com.yahoo.mobile.client.android.homerun.view.content;

import android.view.View;

/**
 * A tap on the medium font button selects the medium font size (1).
 */
class MediumFontClickListener implements View.OnClickListener {
    private final FontSizeSelector selector;

    MediumFontClickListener(FontSizeSelector selector) {
        this.selector = selector;
    }

    @Override
    public void onClick(View v) {
        selector.selectFontSize(1);
    }
}
