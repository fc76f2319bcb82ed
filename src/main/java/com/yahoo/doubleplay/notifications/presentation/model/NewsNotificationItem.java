package com.yahoo.doubleplay.notifications.presentation.model;

import com.yahoo.doubleplay.notifications.presentation.view.NotificationModel;

/** A news notification (breaking, headlines, trending, story line): title, summary and category. */
public class NewsNotificationItem extends NotificationModel {
}
