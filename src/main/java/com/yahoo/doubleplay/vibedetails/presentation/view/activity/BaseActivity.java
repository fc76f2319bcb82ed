package com.yahoo.doubleplay.vibedetails.presentation.view.activity;

import com.yahoo.doubleplay.tracking.PushNotificationTracker;

import app.client.news.ViewUtils;

/**
 * The base of the vibe details screens: the push notification tracker that logs a notification's
 * open, and the close of the details.
 */
public abstract class BaseActivity extends com.yahoo.doubleplay.common.ui.activity.BaseActivity {

    protected final PushNotificationTracker pushNotificationTracker =
            new PushNotificationTracker(ViewUtils.getComponent().getTrackingManager());

    /** Closes the details screen, if back did not already. */
    protected void closeDetails() {
        if (!isFinishing()) {
            finish();
        }
    }
}
