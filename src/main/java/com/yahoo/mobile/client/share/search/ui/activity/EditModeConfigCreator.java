package com.yahoo.mobile.client.share.search.ui.activity;

import android.view.View;

/** The search bar's cancel button: leaves the typed query for the last results, or closes. */
class EditModeConfigCreator implements View.OnClickListener {
    private final SearchVanillaActivity activity;

    EditModeConfigCreator(SearchVanillaActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.handleBack();
    }
}
