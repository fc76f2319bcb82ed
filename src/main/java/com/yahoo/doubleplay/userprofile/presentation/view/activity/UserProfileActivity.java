/*
 * Hosts the profile screen for one user. launch packs the user id into the intent, and onCreate
 * reads it back, rejects a missing one and adds a profile fragment built from it. The action bar
 * shows an up arrow that acts like back, and activity results go to a shared result action.
 */
package com.yahoo.doubleplay.userprofile.presentation.view.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import androidx.appcompat.app.ActionBar;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;

import com.yahoo.doubleplay.DoublePlayResources;
import com.yahoo.doubleplay.action.ActivityResultAction;
import com.yahoo.doubleplay.common.ui.activity.BaseActivity;
import com.yahoo.doubleplay.userprofile.presentation.view.fragment.UserProfileFragment;

import java.util.Locale;

public class UserProfileActivity extends BaseActivity {

    private static final String TAG = UserProfileActivity.class.getSimpleName();
    /**
     * Extras keys are prefixed with the class's simple name to keep them apart from keys built the
     * same way by other screens.
     */
    private static final String EXTRA_USER_ID = TAG + ".EXTRAS_KEY_USER_ID";
    @SuppressWarnings("unused")
    private static final String EXTRA_ENH_UP = TAG + ".EXTRAS_KEY_ENH_UP";

    private String userId;

    /** Launches a user profile screen for the given user id */
    public static void launch(Context context, String guid) {
        // A null context makes launch do nothing instead of failing.
        if (context == null) {
            return;
        }

        Intent launchIntent = new Intent(context, UserProfileActivity.class);
        // An empty or null guid leaves the extra unset, so onCreate will then throw.
        if (!TextUtils.isEmpty(guid)) {
            launchIntent.putExtra(EXTRA_USER_ID, guid);
        }
        context.startActivity(launchIntent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(DoublePlayResources.layout.activity_user_profile);

        Bundle extras = getIntent().getExtras();
        userId = (extras != null) ? extras.getString(EXTRA_USER_ID) : null;
        if (TextUtils.isEmpty(userId)) {
            // Fails fast, because the fragment cannot be built without a user id.
            throw new IllegalStateException(
                    String.format(Locale.ROOT,
                            "The %s must be launched with a valid user id.",
                            TAG));
        }

        // After recreation the fragment manager has already restored the fragment into the
        // container, so a new one is added only on first creation.
        if (getSupportFragmentManager().findFragmentById(DoublePlayResources.id.user_profile_fragment_container) == null) {
            UserProfileFragment fragment = UserProfileFragment.newInstance(userId);
            getSupportFragmentManager().beginTransaction().add(DoublePlayResources.id.user_profile_fragment_container, fragment).commit();
        }
    }

    @Override
    public void onResumeFragments() {
        super.onResumeFragments();
        // Runs on every resume, so the up arrow is set once the fragments are resumed.
        setupActionBar();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returning true shows the menu even though no items are inflated here.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result is forwarded, whatever its request code.
        new ActivityResultAction(requestCode, resultCode, data).perform(this);
    }

    @Override
    public final void setupActionBar() {
        super.setupActionBar();
        ActionBar actionBar = getDelegate().getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
    }
}
