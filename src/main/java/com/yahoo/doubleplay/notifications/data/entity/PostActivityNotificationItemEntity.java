/*
 * Notification about activity on a post. It holds the post itself, its like and comment status,
 * and the list of user actions read from the activities key.
 */
package com.yahoo.doubleplay.notifications.data.entity;

import com.google.gson.annotations.SerializedName;
import com.yahoo.doubleplay.annotations.ApiSerializable;

import java.util.Collections;
import java.util.List;

@ApiSerializable public class PostActivityNotificationItemEntity extends NotificationItemEntity {

  public final NotificationPostEntity getPost() {
    return post;
  }

  public final NotificationStatusEntity getStatus() {
    return status;
  }

  public final List<UserActionEntity> getUserActions() {
    // Returns an empty list, not null, when activities is absent.
    return userActions != null ? userActions : Collections.emptyList();
  }

  private NotificationPostEntity post;
  private NotificationStatusEntity status;
  @SerializedName("activities") private List<UserActionEntity> userActions;
}
