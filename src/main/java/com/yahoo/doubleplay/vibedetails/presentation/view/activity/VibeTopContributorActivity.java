/*
 * Opens a detail screen for one contributor of a vibe. launch checks both models, stores them as
 * intent extras under keys prefixed with the class name, and starts the activity. onCreate reads
 * the same keys back, rejects a missing model and adds a TopContributorFragment only when the
 * container is empty. Once fragments resume, onFragmentsReady turns on the up button, and pressing
 * it runs the back action.
 */
package com.yahoo.doubleplay.vibedetails.presentation.view.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;

import com.yahoo.doubleplay.DoublePlayResources.IdResources;
import com.yahoo.doubleplay.DoublePlayResources.LayoutResources;
import com.yahoo.doubleplay.DoublePlayResources.MenuResources;
import com.yahoo.doubleplay.common.ui.activity.BaseActivity;
import com.yahoo.doubleplay.vibe.presentation.model.Vibe;
import com.yahoo.doubleplay.vibe.presentation.model.VibeContributor;
import com.yahoo.doubleplay.vibedetails.presentation.view.fragment.TopContributorFragment;

/**
 * VibeTopContributorActivity is a container class responsible for hosting a {@link TopContributorFragment} instance.
 */
public class VibeTopContributorActivity extends BaseActivity {

    /**
     * Prefixes both extra keys and names the activity in the error messages.
     */
    private static final String CLASS_NAME = "VibeTopContributorActivity";

    /**
     * launch and onCreate must use this same key, or the read in onCreate returns null and the
     * activity throws.
     */
    private static final String VIBE_EXTRA_KEY = CLASS_NAME + ".EXTRAS_KEY_VIBE";

    private static final String VIBE_CONTRIBUTOR_EXTRA_KEY = CLASS_NAME + ".EXTRAS_KEY_VIBE_CONTRIBUTOR";

    public static void launch(Context context, Vibe vibe, VibeContributor contributor) {

        // Failing here reports a bad call right away, before an activity is started that would
        // only throw in onCreate.
        if (vibe == null || contributor == null) {
            throw new IllegalArgumentException(
                    String.format("The %s must be launched with a valid %s and %s.",
                            CLASS_NAME, Vibe.class.getSimpleName(), VibeContributor.class.getSimpleName()));
        }

        Intent intent = new Intent(context, VibeTopContributorActivity.class);
        intent.putExtra(VIBE_EXTRA_KEY, vibe);
        intent.putExtra(VIBE_CONTRIBUTOR_EXTRA_KEY, contributor);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must supply the fragment container looked up below.
        setContentView(LayoutResources.activity_top_contributor);

        Intent intent = getIntent();
        Vibe vibe = intent.getParcelableExtra(VIBE_EXTRA_KEY);
        VibeContributor contributor = intent.getParcelableExtra(VIBE_CONTRIBUTOR_EXTRA_KEY);

        // The same check as in launch is repeated because the activity can also be started by an
        // intent that did not come from launch.
        if (vibe == null || contributor == null) {
            throw new IllegalArgumentException(
                    String.format("The %s must be launched with a valid %s and %s.",
                            CLASS_NAME, Vibe.class.getSimpleName(), VibeContributor.class.getSimpleName()));
        }

        // When the activity is recreated, the fragment manager has already put the earlier
        // fragment back in this container, so the lookup finds it.
        TopContributorFragment fragment = (TopContributorFragment) getSupportFragmentManager()
                .findFragmentById(IdResources.top_contributor_fragment_container);

        // Adding only when the container is empty stops a second fragment from stacking on top of
        // the restored one.
        if (fragment == null) {
            fragment = TopContributorFragment.newInstance(vibe, contributor);
            getSupportFragmentManager().beginTransaction()
                    .add(IdResources.top_contributor_fragment_container, fragment)
                    .commit();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(MenuResources.menu_default, menu);
        // Returning true lets the inflated menu be shown.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        switch (id) {
            // android.R.id.home is the id of the up button in the action bar.
            case android.R.id.home:
                /*
                 Pressing of the "up" button on top ActionBar should have equivalent behaviour to back button.
                 */
                onBackPressed();
                return true;
        }
        // Every other item goes to the base class.
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onResumeFragments() {
        super.onResumeFragments();
        // Each time the fragments resume, onFragmentsReady runs, so the up button is enabled
        // again.
        onFragmentsReady();
    }

    /**
     * Being final, subclasses cannot override this method and drop the up button.
     */
    @Override
    public final void onFragmentsReady() {
        super.onFragmentsReady();
        setHomeAsUpEnabled(true);
    }
}
