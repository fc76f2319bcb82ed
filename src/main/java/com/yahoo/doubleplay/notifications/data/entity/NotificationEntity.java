/*
 * Top-level notification response. An items wrapper holds the notification entries in its result
 * array, and a meta wrapper holds stream metadata in its own result array.
 */
package com.yahoo.doubleplay.notifications.data.entity;

import com.google.gson.annotations.SerializedName;
import com.yahoo.doubleplay.annotations.ApiSerializable;
import com.yahoo.doubleplay.stream.data.entity.StreamMetadataEntity;

import java.util.Collections;
import java.util.List;

@ApiSerializable public class NotificationEntity {

  public final NotificationItems getItems() {
    return items;
  }

  @ApiSerializable
  public static class NotificationItems {

    /**
     * Returns an empty list instead of null when the result array was missing, so callers can
     * iterate without a null check.
     */
    public final List<NotificationItemEntity> getNotificationItems() {
      return notificationItems != null ? notificationItems : Collections.emptyList();
    }

    @SerializedName("result") private List<NotificationItemEntity> notificationItems;
  }

  @ApiSerializable public static class Metadata {

    @SerializedName("result") private List<StreamMetadataEntity> metadataItems;
  }

  private Metadata meta;
  private NotificationItems items;
}
