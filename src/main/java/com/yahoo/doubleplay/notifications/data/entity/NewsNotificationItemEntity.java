/*
 * News notification item that adds a category label, title, summary and linked post to the shared
 * notification fields. Each getter returns the raw field, so any of them may be null when the
 * payload omits it.
 */
package com.yahoo.doubleplay.notifications.data.entity;

import com.yahoo.doubleplay.annotations.ApiSerializable;

@ApiSerializable
public class NewsNotificationItemEntity extends NotificationItemEntity {
  public final String getCategoryLabel() {
    return categoryLabel;
  }

  public final String getNotificationSummary() {
    return notificationSummary;
  }

  public final String getNotificationTitle() {
    return notificationTitle;
  }

  public final NotificationPostEntity getPost() {
    return post;
  }

  private String categoryLabel;
  private String notificationSummary;
  private String notificationTitle;
  private NotificationPostEntity post;
}
