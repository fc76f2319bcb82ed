package com.yahoo.doubleplay.notifications.presentation.model;

import com.yahoo.doubleplay.notifications.presentation.view.NotificationModel;

/** Activity on one of the user's replies. */
public class UserActivityNotification extends NotificationModel {
}
