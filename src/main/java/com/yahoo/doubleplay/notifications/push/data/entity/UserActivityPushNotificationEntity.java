/*
 * User-activity push payload with the shared data model. The JSON key badge is read as a string
 * into badgeNumber.
 */
package com.yahoo.doubleplay.notifications.push.data.entity;

import com.google.gson.annotations.SerializedName;
import com.yahoo.doubleplay.annotations.ApiSerializable;

@ApiSerializable
public class UserActivityPushNotificationEntity extends VibePushNotificationEntity {

  @SerializedName("data")
  public PushNotificationDataEntity data;

  @SerializedName("badge")
  public String badgeNumber;
}
