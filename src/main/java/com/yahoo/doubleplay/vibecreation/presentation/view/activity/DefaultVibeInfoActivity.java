/*
 * Shows the info screen for one Vibe taken from the launching Intent by hosting a VibeInfoFragment
 * in the activity_vibe_info container. The fragment is created only when the container is empty,
 * so after recreation the restored fragment is kept. The action bar shows an up arrow that behaves
 * like Back.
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
import com.yahoo.doubleplay.vibecreation.presentation.view.fragment.VibeInfoFragment;

public class DefaultVibeInfoActivity extends BaseActivity {

    public static final String TAG = "DefaultVibeInfoActivity";

    /**
     * The launcher must put the Vibe parcelable under this key, and its value is
     * DefaultVibeInfoActivity.ARGS_KEY_VIBE.
     */
    private static final String VIBE_ARGS_KEY = TAG + ".ARGS_KEY_VIBE";

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutResources.activity_vibe_info);

        if (getSupportFragmentManager().findFragmentById(IdResources.vibe_info_fragment_container) == null) {
            // getExtras() is used without a null check, so the Intent must carry extras. If the
            // key is missing, a null Vibe is passed to newInstance.
            Vibe vibe = getIntent().getExtras().getParcelable(VIBE_ARGS_KEY);
            Fragment fragment = VibeInfoFragment.newInstance(vibe);
            // replace is used here, while the other two activities use add. Because the container
            // is known to be empty, either one leaves just this fragment in it.
            getSupportFragmentManager()
                    .beginTransaction()
                    .replace(IdResources.vibe_info_fragment_container, fragment)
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
        // android.R.id.home is the up arrow's id, and treating it as Back returns to the previous
        // screen. Returning true marks the selection as handled.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
