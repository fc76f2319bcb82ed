/*
 * Maps each notification kind to the type string the API uses. Several ids drop the underscore of
 * the constant name, so BREAKING_NEWS maps to BREAKINGNEWS and STORY_LINE maps to STORYLINE.
 */
package com.yahoo.doubleplay.notifications.data.entity;

import com.yahoo.doubleplay.annotations.ApiSerializable;

@ApiSerializable
public enum NotificationItemEntityType {
  POST("POST"),
  COMMENT("COMMENT"),
  BREAKING_NEWS("BREAKINGNEWS"),
  NEWS_APP_BREAKING_NEWS("NEWS_APP_BREAKINGNEWS"),
  NEWS_APP_HEADLINES("NEWS_APP_HEADLINES"),
  NEWS_APP_KMITK("NEWS_APP_KMITK"),
  TRENDING_NEWS("TRENDINGNEWS"),
  STORY_LINE("STORYLINE"),
  REPLY("REPLY");

  private final String mApiTypeId;

  NotificationItemEntityType(final String id) {
    mApiTypeId = id;
  }

  public String getId() {
    return mApiTypeId;
  }


}
