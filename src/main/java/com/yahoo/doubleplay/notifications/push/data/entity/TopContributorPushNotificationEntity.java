/*
 * Top-contributor push payload whose data object carries only a topicId, read into the nested
 * DataEntity instead of the shared data model.
 */
package com.yahoo.doubleplay.notifications.push.data.entity;

import com.google.gson.annotations.SerializedName;
import com.yahoo.doubleplay.annotations.ApiSerializable;

@ApiSerializable
public class TopContributorPushNotificationEntity extends VibePushNotificationEntity {

  @SerializedName("data")
  public DataEntity data;

  @ApiSerializable
  public static class DataEntity {

    @SerializedName("topicId")
    public String topicId;
  }
}
