/*
 * Shows a vibe's details by reading a VibeDetailsArguments from the launching intent and handing
 * it to a VibeDetailsFragment in the layout's container. The activity fails at startup if the
 * arguments are absent and reuses a fragment that the fragment manager has already restored. A
 * push open is logged only on a fresh creation. Both back and home-up end in closeDetails after
 * the default back handling.
 */
package com.yahoo.doubleplay.vibedetails.presentation.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;

import com.yahoo.doubleplay.vibedetails.presentation.model.VibeDetailsArguments;
import com.yahoo.doubleplay.vibedetails.presentation.view.fragment.VibeDetailsFragment;
import com.yahoo.mobile.client.android.yahoo.R;

import java.util.Locale;

/**
 * Activity for Vibe Feed details.
 */
public class VibeDetailsActivity extends BaseActivity {

    public static final int DEFAULT_VALUE = 0;

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        closeDetails();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vibe_details);

        Intent intent = getIntent();

        final Bundle extras = intent.getExtras();
        // The class loader is set before getParcelable so the nested Vibe and Topic can be
        // unparceled.
        extras.setClassLoader(VibeDetailsArguments.class.getClassLoader());
        final VibeDetailsArguments details = extras.getParcelable("com.yahoo.mobile.client.android.yahoo.VibeDetails.VIBE_DETAILS");

        /*
         * Note, we expect the activity to be always created with a valid
         * Vibe argument.
         */
        if (details == null) {
            throw new IllegalStateException(String.format(Locale.ROOT, "The %s must be launched with a valid %s.",
                    "VibeDetailsActivity", "Vibe"));
        }

        // After recreation the fragment manager restores the fragment into its container, so it is
        // found here and not added a second time.
        VibeDetailsFragment detailsFragment = (VibeDetailsFragment) getSupportFragmentManager()
                .findFragmentById(R.id.vibe_details_fragment_container);

        if (detailsFragment == null) {
            detailsFragment = new VibeDetailsFragment();

            final Bundle args = new Bundle();
            // The fragment gets the same key and the same arguments object that the activity
            // received.
            args.putParcelable("com.yahoo.mobile.client.android.yahoo.VibeDetails.VIBE_DETAILS", details);
            detailsFragment.setArguments(args);

            getSupportFragmentManager().beginTransaction()
                    .add(R.id.vibe_details_fragment_container, detailsFragment).commit();

        }
        // savedInstanceState is null only on first creation, so a rotation or restore doesn't log
        // the open again.
        if (savedInstanceState == null) {
            pushNotificationTracker.logOpenEngagement(getIntent());
        }
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        switch (item.getItemId()) {
            // Routing through onBackPressed makes up-navigation run closeDetails as well.
            case android.R.id.home:
                // home up behaviour goes back.
                onBackPressed();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }
}
