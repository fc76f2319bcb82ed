/*
 * Shows the cards settings screen with a title and a colored action bar. It reports opening and
 * closing through CardTracker: opening in onCreate, closing on Up or Back.
 */
package com.yahoo.android.cards.editmode.controller;

import android.annotation.TargetApi;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.MenuItem;

import com.yahoo.android.cards.ColorIds;
import com.yahoo.android.cards.LayoutIds;
import com.yahoo.android.cards.StringIds;
import com.yahoo.android.cards.util.CardTracker;

/**
 * This activity hosts the cards settings screen.
 */
public class CardsSettingsActivity extends FragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutIds.cards_settings_activity);
        setTitle(StringIds.cards_settings_title);
        configureActionBar();

        CardTracker.trackSettingsOpened();
    }
    
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Every menu item is reported as handled by returning true, but only the home (Up) item
        // closes the screen.
        if (android.R.id.home == item.getItemId()) {
            CardTracker.trackSettingsClosed();
            finish();
        }
        return true;
    }

    @Override
    public void onBackPressed() {
        CardTracker.trackSettingsClosed();
        super.onBackPressed();
    }

    @TargetApi(11)
    private void configureActionBar() {
        // getActionBar exists only from API 11, and a theme without an action bar makes it return
        // null, so both checks guard the calls. Up is shown while the home icon is hidden.
        if (Build.VERSION.SDK_INT >= 11 && getActionBar() != null) {
            getActionBar().setBackgroundDrawable(new ColorDrawable(getResources().getColor(ColorIds.cards_settings_actionbar)));
            getActionBar().setDisplayHomeAsUpEnabled(true);
            getActionBar().setDisplayShowHomeEnabled(false);
        }
    }
}
