/*
 * Identifiers that locate a comment, namely a message id, namespace and context id, as read from
 * the notification payload. The getters return the raw fields, which may be null.
 */
package com.yahoo.doubleplay.notifications.data.entity;

import com.yahoo.doubleplay.annotations.ApiSerializable;

@ApiSerializable
public class NotificationCommentEntity {
  public final String getContextId() {
    return contextId;
  }

  public final String getMessageId() {
    return messageId;
  }

  public final String getNamespace() {
    return namespace;
  }

  private String messageId;
  private String namespace;
  private String contextId;
}
