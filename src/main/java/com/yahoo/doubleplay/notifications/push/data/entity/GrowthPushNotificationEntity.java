/*
 * Growth push payload that keeps the inherited headline fields and reads its data object as the
 * shared PushNotificationDataEntity.
 */
package com.yahoo.doubleplay.notifications.push.data.entity;

import com.google.gson.annotations.SerializedName;
import com.yahoo.doubleplay.annotations.ApiSerializable;

@ApiSerializable
public class GrowthPushNotificationEntity extends VibePushNotificationEntity {

  @SerializedName("data")
  public PushNotificationDataEntity data;

}
