/*
 * Unread-notification counts read from the response's meta object. Its result array lists entries,
 * and each carries a count and a last update time.
 */
package com.yahoo.doubleplay.notifications.data.entity;

import com.google.gson.annotations.SerializedName;
import com.yahoo.doubleplay.annotations.ApiSerializable;

import java.util.Collections;
import java.util.List;

@ApiSerializable
public class NotificationRecordsEntity {

  public final List<UnreadNotificationsEntity> getUnreadNotifications() {
    // Null-safe at both levels: a missing meta object or a missing result array each give an empty
    // list, so a caller that sums the counts gets zero.
    return unreadNotificationsRecordsEntity != null ? unreadNotificationsRecordsEntity.getUnreadNotificationsEntities() : Collections.emptyList();
  }

  @ApiSerializable public static class UnreadNotificationsEntity {

    public final int getCount() {
      return count;
    }

    private int count;
    private long lastUpdate;
  }

  @ApiSerializable public static class UnreadNotificationsRecordsEntity {

    public final List<UnreadNotificationsEntity> getUnreadNotificationsEntities() {
      return unreadNotificationsEntities != null ? unreadNotificationsEntities : Collections.emptyList();
    }

    @SerializedName("result") private List<UnreadNotificationsEntity> unreadNotificationsEntities;
  }

  @SerializedName("meta") private UnreadNotificationsRecordsEntity unreadNotificationsRecordsEntity;
}
