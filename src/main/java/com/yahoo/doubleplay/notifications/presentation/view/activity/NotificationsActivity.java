/*
 * Hosts the notifications screen. onCreate sets the layout, adds a NotificationsFragment to its
 * container and logs the push-notification open on first creation; the toolbar home item acts as
 * back.
 */
package com.yahoo.doubleplay.notifications.presentation.view.activity;

import android.os.Bundle;
import android.view.MenuItem;

import com.yahoo.doubleplay.notifications.presentation.view.fragment.NotificationsFragment;
import com.yahoo.doubleplay.tracking.PushNotificationTracker;
import com.yahoo.mobile.client.android.yahoo.R;

/**
 * Used to host the {@link NotificationsFragment}
 */
public class NotificationsActivity extends NotificationsBaseActivity {

    public static final int DEFAULT_VALUE = 0;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_notifications);

        // Adding only when the container is empty keeps a recreated activity, whose restored
        // fragment is already there, from stacking a second one.
        if (getSupportFragmentManager().findFragmentById(R.id.user_notifications_fragment_container) == null) {
            NotificationsFragment notificationsFragment = new NotificationsFragment();
            getSupportFragmentManager()
                    .beginTransaction()
                    .add(R.id.user_notifications_fragment_container, notificationsFragment)
                    .commit();
        }

        // A null saved state means a fresh start rather than a restore, so the open is logged once
        // per launch and not again after a configuration change.
        if (savedInstanceState == null) {
            PushNotificationTracker tracker = pushNotificationTracker;
            tracker.getClass();
            PushNotificationTracker.logOpenEngagement(getIntent());
        }
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        final int itemId = item.getItemId();

        switch (itemId) {
            case android.R.id.home:
                onBackPressed();
                return true;
            default:
                break;
        }
        return super.onOptionsItemSelected(item);
    }
}
