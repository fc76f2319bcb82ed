/*
 * Abstract base for notification entries, holding the type string, index id, last update time and
 * read flag. The concrete subclasses add content specific to their type.
 */
package com.yahoo.doubleplay.notifications.data.entity;

import com.yahoo.doubleplay.annotations.ApiSerializable;

@ApiSerializable
public abstract class NotificationItemEntity {

  public final long getLastUpdate() {
    return lastUpdate;
  }

  public final String getType() {
    return type;
  }

  public final String getIndexId() {
    return indexId;
  }

  public final boolean isRead() {
    return isRead;
  }

  private long lastUpdate;
  private String type;
  private String indexId;
  private boolean isRead;
}
