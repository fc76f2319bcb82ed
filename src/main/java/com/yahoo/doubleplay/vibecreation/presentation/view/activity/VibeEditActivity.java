/*
 * Opens the edit screen for one Vibe taken from the launching Intent. It adds a VibeEditFragment
 * to the activity_vibe_info container only when the container is empty, so a fragment restored
 * after recreation is kept. The action bar's up arrow runs the Back behavior.
 */
package com.yahoo.doubleplay.vibecreation.presentation.view.activity;

import android.os.Bundle;
import androidx.fragment.app.Fragment;
import android.view.MenuItem;

import androidx.appcompat.app.ActionBar;

import com.yahoo.doubleplay.DoublePlayResources.IdResources;
import com.yahoo.doubleplay.DoublePlayResources.LayoutResources;
import com.yahoo.doubleplay.common.ui.activity.BaseActivity;
import com.yahoo.doubleplay.vibe.presentation.model.Vibe;
import com.yahoo.doubleplay.vibecreation.presentation.view.fragment.VibeEditFragment;

public class VibeEditActivity extends BaseActivity {

    public static final String TAG = "VibeEditActivity";

    /**
     * The launcher must store the Vibe parcelable under this key, whose value is
     * VibeEditActivity.ARGS_KEY_VIBE, which differs from the info screen's key.
     */
    private static final String VIBE_ARGS_KEY = TAG + ".ARGS_KEY_VIBE";

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutResources.activity_vibe_info);

        if (getSupportFragmentManager().findFragmentById(IdResources.vibe_info_fragment_container) == null) {
            // getExtras() is used without a check, so the Intent must carry extras. If the key is
            // missing, a null Vibe is passed to newInstance.
            Vibe vibe = getIntent().getExtras().getParcelable(VIBE_ARGS_KEY);
            Fragment fragment = VibeEditFragment.newInstance(vibe);
            getSupportFragmentManager()
                    .beginTransaction()
                    .add(IdResources.vibe_info_fragment_container, fragment)
                    .commit();
        }
    }

    @Override
    public final void setupActionBar() {
        super.setupActionBar();
        ActionBar actionBar = getDelegate().getSupportActionBar();

        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow's id triggers Back and consumes the event, while other items fall through
        // to the superclass.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
