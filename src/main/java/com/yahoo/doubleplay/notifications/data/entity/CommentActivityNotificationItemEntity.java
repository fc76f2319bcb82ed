/*
 * Post-activity notification that also carries the comment it refers to; getComment returns null
 * when the payload has no comment.
 */
package com.yahoo.doubleplay.notifications.data.entity;

import com.yahoo.doubleplay.annotations.ApiSerializable;

@ApiSerializable
public class CommentActivityNotificationItemEntity extends PostActivityNotificationItemEntity {

  public final NotificationCommentEntity getComment() {
    return comment;
  }

  private NotificationCommentEntity comment;
}
