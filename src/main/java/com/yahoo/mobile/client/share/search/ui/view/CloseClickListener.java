package com.yahoo.mobile.client.share.search.ui.view;

import android.view.View;

/** The share bar's close button hides the bar. */
class CloseClickListener implements View.OnClickListener {
    private final ShareBarView bar;

    CloseClickListener(ShareBarView bar) {
        this.bar = bar;
    }

    @Override
    public void onClick(View view) {
        bar.setVisibility(View.GONE);
    }
}
