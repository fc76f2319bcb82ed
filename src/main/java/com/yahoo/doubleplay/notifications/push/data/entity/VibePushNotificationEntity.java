/*
 * Abstract Gson base for several push payloads. The JSON key alert fills headline, alertType stays
 * text, and loc-alert holds a localizable form of the headline.
 */
package com.yahoo.doubleplay.notifications.push.data.entity;

import com.google.gson.annotations.SerializedName;
import com.yahoo.doubleplay.annotations.ApiSerializable;

@ApiSerializable
public abstract class VibePushNotificationEntity extends RichMediaPushNotificationEntity {

  @SerializedName("alert")
  public String headline;

  @SerializedName("alertType")
  public String alertType;

  @SerializedName("loc-alert")
  public StringLocalizationEntity localizableHeadline;

  @ApiSerializable
  public static class StringLocalizationEntity {

    @SerializedName("loc-key")
    public String localizationStringName;

    @SerializedName("loc-args")
    public String[] localizationStringArgs;
  }
}
