/*
 * Engagement totals for a notified post, read from the JSON keys like and comment. Keys that are
 * absent leave the counts at zero.
 */
package com.yahoo.doubleplay.notifications.data.entity;

import com.google.gson.annotations.SerializedName;
import com.yahoo.doubleplay.annotations.ApiSerializable;

@ApiSerializable
public class NotificationStatusEntity {

  public final int getNumberOfComments() {
    return numberOfComments;
  }

  public final int getNumberOfLikes() {
    return numberOfLikes;
  }

  @SerializedName("like") private int numberOfLikes;
  @SerializedName("comment") private int numberOfComments;
}
