package com.yahoo.mobile.client.share.search.ui.activity;

import com.yahoo.mobile.client.share.search.ui.BackPressedListener;

/** Back on the search bar goes back on the search screen. */
class SearchBackPressedListener implements BackPressedListener {
    private final SearchVanillaActivity activity;

    SearchBackPressedListener(SearchVanillaActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onBackPressed() {
        activity.handleBack();
    }
}
