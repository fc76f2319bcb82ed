/*
 * Trending-news payload that adds the alertType key to the breaking-news model and exposes it
 * through getAlertType.
 */
package com.yahoo.doubleplay.notifications.push.data.entity;

import com.google.gson.annotations.SerializedName;
import com.yahoo.doubleplay.annotations.ApiSerializable;

@ApiSerializable
public class TrendingNewsPushNotificationEntity extends BreakingNewsPushNotificationEntity {

  @SerializedName("alertType")
  public String alertType;

  public String getAlertType() {
    return alertType;
  }
}
