/*
 * Shows the region chooser screen. onCreate sets the layout and replaces the action bar with a
 * custom view whose centered title gets a RegionClickListener. Start and stop are reported to
 * AnalyticsTracker under the screen name hrregionselector, and back presses are logged. The Up
 * item is routed through onBackPressed, and finish always sets RESULT_OK before closing.
 */
package com.yahoo.doubleplay.activity;

import android.app.ActionBar;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.widget.TextView;

import com.yahoo.mobile.common.util.FontFace;
import com.yahoo.mobile.common.util.FontUtils;
import com.yahoo.doubleplay.ColorIds;
import com.yahoo.doubleplay.DrawableIds;
import com.yahoo.doubleplay.LayoutIds;
import com.yahoo.doubleplay.StringIds;
import com.yahoo.doubleplay.IdRes;
import com.yahoo.mobile.common.analytics.AnalyticsTracker;
import com.yahoo.mobile.common.views.ContentViewFlipper;
import com.yahoo.mobile.common.views.CustomActionBarHeaderView;

/**
 * Activity screen for choosing a region.
 */
public class RegionsSettingActivity extends FragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutIds.activity_region_settings);
        // Removes the window background drawable, so only the layout's views are drawn behind the
        // content.
        getWindow().setBackgroundDrawable(null);

        setupActionBar();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The screen name is set first so it is in place when onActivityStart runs.
        AnalyticsTracker.setScreenName("hrregionselector");
        AnalyticsTracker.onActivityStart(this);
    }

    @Override
    protected void onStop() {
        AnalyticsTracker.onActivityStop(this);
        super.onStop();
    }

    @Override
    public void finish() {
        // Back and Up both end in finish, so the caller receives RESULT_OK on either path.
        setResult(RESULT_OK);
        super.finish();
    }

    /**
     * Sets the content of the action bar.
     */
    private void setupActionBar() {
        // Inflated without a parent; its layout params come from the ActionBar.LayoutParams passed
        // to setCustomView below.
        CustomActionBarHeaderView actionBar = (CustomActionBarHeaderView) LayoutInflater.from(this).inflate(LayoutIds.dpsdk_action_bar,
                null);
        actionBar.setTitleEnabled(true);
        actionBar.setClickable(true);

        TextView tvActionBarTitle = (TextView) actionBar.findViewById(IdRes.categoryTextView);
        FontUtils.applyFont(this, tvActionBarTitle, FontFace.ROBOTO_REGULAR);
        tvActionBarTitle.setText(StringIds.dpsdk_choose_your_region);
        tvActionBarTitle.setTextColor(getResources().getColor(ColorIds.settings_ab_title_color));
        tvActionBarTitle.setOnClickListener(new RegionClickListener(this));

        ContentViewFlipper flipper = (ContentViewFlipper) actionBar.findViewById(IdRes.actionBarViewFlipper);
        // The flipper shows the title view, found by index, so this does not depend on child
        // order.
        flipper.setDisplayedChild(flipper.indexOfChild(tvActionBarTitle));

        ActionBar.LayoutParams params = new ActionBar.LayoutParams(ActionBar.LayoutParams.WRAP_CONTENT,
                ActionBar.LayoutParams.MATCH_PARENT, Gravity.CENTER);

        ActionBar customactionBar = getActionBar();
        customactionBar.setCustomView(actionBar, params);
        customactionBar.setDisplayShowCustomEnabled(true);
        customactionBar.setBackgroundDrawable(getResources().getDrawable(DrawableIds.bg_ab_dense));
        customactionBar.setHomeButtonEnabled(true);
        customactionBar.setDisplayHomeAsUpEnabled(true);
        // Hides the default title and home icon, leaving the custom view and the Up arrow.
        customactionBar.setDisplayShowTitleEnabled(false);
        customactionBar.setDisplayShowHomeEnabled(false);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled = false;
        // The Up button is treated as a back press, so it is also logged and ends in finish.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            handled = true;
        } else {
            // Other items go to the superclass, and its result is returned directly.
            return super.onOptionsItemSelected(item);
        }

        return handled;
    }

    @Override
    public void onBackPressed() {
        AnalyticsTracker.logBackPressed();
        super.onBackPressed();
    }
}
