/*
 * Author of a notified post as read from JSON; only the name is exposed, and the id is read from
 * the guid key.
 */
package com.yahoo.doubleplay.notifications.data.entity;

import com.google.gson.annotations.SerializedName;
import com.yahoo.doubleplay.annotations.ApiSerializable;

@ApiSerializable
public class NotificationAuthorEntity {

  public final String getName() {
    return name;
  }

  @SerializedName("guid") private String id;
  private String name;
}
