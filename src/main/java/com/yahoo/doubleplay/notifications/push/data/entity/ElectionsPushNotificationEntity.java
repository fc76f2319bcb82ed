/*
 * Gson model of an elections push payload. It holds the alert text, its type, a nested
 * PushNotificationDataEntity under data, and the body text read from the JSON key alert-body.
 */
package com.yahoo.doubleplay.notifications.push.data.entity;

import com.google.gson.annotations.SerializedName;
import com.yahoo.doubleplay.annotations.ApiSerializable;

@ApiSerializable
public class ElectionsPushNotificationEntity extends PushNotificationEntity {

  @SerializedName("alert")
  public String alert;

  @SerializedName("alertType")
  public String alertType;

  @SerializedName("data")
  public PushNotificationDataEntity data;

  @SerializedName("alert-body")
  public String alertBody;
}
