package com.yahoo.mobile.client.share.search.ui.view;

import android.view.View;

/** The share bar's share button hands the tap to the bar. */
class ShareClickListener implements View.OnClickListener {
    private final ShareBarView bar;

    ShareClickListener(ShareBarView bar) {
        this.bar = bar;
    }

    @Override
    public void onClick(View view) {
        bar.onShareTapped();
    }
}
