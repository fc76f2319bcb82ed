/*
 * Hosts the horoscope settings screen: it reads a card position and a horoscope list from the
 * launching intent, and hands the list to a new settings fragment through its arguments. The
 * fragment is added to the settings container only on a fresh start. The selected sign is read
 * from HoroscopeUtil in onStart and again in onStop, and a difference between the two is reported
 * to CardTracker along with the card position. The action bar gets a settings color and an up
 * arrow that acts as back.
 */
package com.yahoo.android.cards.cards.horoscope.activity;

import android.annotation.TargetApi;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.view.MenuItem;

import com.yahoo.android.cards.ColorIds;
import com.yahoo.android.cards.IdResources;
import com.yahoo.android.cards.LayoutIds;
import com.yahoo.android.cards.StringIds;
import com.yahoo.android.cards.cards.horoscope.model.Horoscope;
import com.yahoo.android.cards.cards.horoscope.util.HoroscopeUtil;
import com.yahoo.android.cards.util.CardTracker;

import java.util.ArrayList;

public class HoroscopeSettingsActivity extends FragmentActivity {
    /**
     * Position of the card that opened these settings, sent with the change event; it stays 0
     * until onCreate reads the card_position extra.
     */
    private int cardPosition = 0;
    /**
     * Sign selected when the screen became visible; onStop compares the current sign against it.
     */
    private String savedSign;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutIds.horoscope_settings_activity);
        setTitle(getResources().getString(StringIds.card_horoscope_settings_title));
        setupActionBar();

        Bundle extras = getIntent().getExtras();
        // getExtras returns null when the intent carries no extras, so the launcher must always
        // supply them; getInt gives 0 for a missing key.
        cardPosition = extras.getInt("card_position");

        Fragment settingsFragment = new HoroscopeSettingsFragment();
        Bundle fragmentArgs = new Bundle();
        // The list is passed on unchanged under the same "horoscope" key that the fragment reads
        // back.
        ArrayList<Horoscope> horoscopes = getIntent().getParcelableArrayListExtra("horoscope");
        fragmentArgs.putParcelableArrayList("horoscope", horoscopes);
        settingsFragment.setArguments(fragmentArgs);

        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        if (savedInstanceState == null) {
            ft.add(IdResources.horoscope_settings, settingsFragment);
        }
        // The fragment is added only on a fresh start; after a recreate the restored fragment is
        // kept as it is.
        ft.commit();
    }

    @Override
    protected void onStart() {
        super.onStart();
        savedSign = HoroscopeUtil.getSelectedSign();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Only track if the user changed the default horoscope
        String newSign = HoroscopeUtil.getSelectedSign();
        // Calling equals on newSign means a null savedSign counts as a change and is tracked.
        if (!newSign.equals(savedSign)) {
            CardTracker.trackHoroscopeChange(cardPosition, newSign);
        }
    }

    @SuppressWarnings("deprecation")
    @TargetApi(11)
    private void setupActionBar() {
        // getActionBar exists only from API 11, which the version check guards; the null check
        // covers themes that have no action bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB && getActionBar() != null) {
            int settingsActionbarColor = getResources().getColor(ColorIds.cards_settings_actionbar);
            getActionBar().setBackgroundDrawable(new ColorDrawable(settingsActionbarColor));
            getActionBar().setDisplayHomeAsUpEnabled(true);
            getActionBar().setDisplayShowHomeEnabled(false);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch(item.getItemId()) {
        case android.R.id.home:
            // The up arrow enabled in setupActionBar behaves like back and leaves this screen.
            onBackPressed();
            return true;

        default:
            return super.onOptionsItemSelected(item);
        }
    }
}
