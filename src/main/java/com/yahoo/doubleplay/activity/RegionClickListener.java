package com.yahoo.doubleplay.activity;

import android.app.Activity;
import android.view.View;

/**
 * A tap on the action bar's title closes the screen, as the up button does.
 */
class RegionClickListener implements View.OnClickListener {

    private final Activity activity;

    RegionClickListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.finish();
    }
}
