package com.yahoo.doubleplay.notifications.presentation.view.activity;

import com.yahoo.doubleplay.common.ui.activity.BaseActivity;
import com.yahoo.doubleplay.tracking.PushNotificationTracker;

import app.client.news.ViewUtils;

/** The base of the notification screens: the push notification tracker that logs a notification's open. */
public abstract class NotificationsBaseActivity extends BaseActivity {

    protected final PushNotificationTracker pushNotificationTracker =
            new PushNotificationTracker(ViewUtils.getComponent().getTrackingManager());
}
