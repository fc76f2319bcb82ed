package com.quatador.mobile.platform.phoenix.core;

import android.view.View;

/** The switcher toolbar's up button: leaves the switcher as the back key does. */
public final class SwitcherNavigationClickListener implements View.OnClickListener {
    private final AccountSwitcherActivity activity;

    public SwitcherNavigationClickListener(AccountSwitcherActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.onBackPressed();
    }
}
