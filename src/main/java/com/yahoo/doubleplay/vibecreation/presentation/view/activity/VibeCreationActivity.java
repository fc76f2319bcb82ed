/*
 * Hosts the vibe creation flow. start() launches it with no extras, and onCreate adds a
 * VibeCreationFragment to the activity_vibe_info container when none is present yet. Only on a
 * fresh launch, it records a push-notification open and, when the Intent names a source, logs a
 * vibe_creation_started event with that source. The action bar's up arrow acts as Back.
 */
package com.yahoo.doubleplay.vibecreation.presentation.view.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import android.view.MenuItem;

import androidx.appcompat.app.ActionBar;

import com.yahoo.doubleplay.DoublePlayResources.IdResources;
import com.yahoo.doubleplay.DoublePlayResources.LayoutResources;
import com.yahoo.doubleplay.common.ui.activity.BaseActivity;
import app.client.news.ViewUtils;
import com.yahoo.doubleplay.tracking.PushNotificationTracker;
import com.yahoo.doubleplay.vibecreation.presentation.view.fragment.VibeCreationFragment;

import java.util.HashMap;
import java.util.Map;

public class VibeCreationActivity extends BaseActivity {

    public static void start(Context context) {
        // No extras are set here, so a start through this method logs no vibe_creation_started
        // event.
        context.startActivity(new Intent(context, VibeCreationActivity.class));
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutResources.activity_vibe_info);

        // Checking the container, rather than savedInstanceState, keeps a single fragment after
        // recreation, because the fragment manager has already restored the old one.
        if (getSupportFragmentManager().findFragmentById(IdResources.vibe_info_fragment_container) == null) {
            Fragment fragment = VibeCreationFragment.newInstance();
            getSupportFragmentManager()
                    .beginTransaction()
                    .add(IdResources.vibe_info_fragment_container, fragment)
                    .commit();
        }

        // This block is limited to a null savedInstanceState so that recreation, such as a
        // rotation, does not log the same open or start event again.
        if (savedInstanceState == null) {
            final PushNotificationTracker pushTracker = new PushNotificationTracker(ViewUtils.getComponent().getTrackingManager());
            pushTracker.trackNotificationOpen(getIntent()); // push notif tracking

            // The source extra is optional, and without it no start event is logged. For example,
            // a src of "feed" is sent as the properties {src=feed}.
            final String src = getIntent().getStringExtra("EXTRA_KEY_VIBE_CREATION_SRC");
            if (src != null) {
                final Map<String, Object> unifiedEventProperties = new HashMap<>();
                unifiedEventProperties.put("src", src);
                getEventLogger().logEvent("vibe_creation_started", unifiedEventProperties);
            }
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
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
