/*
 * Gson model of the data object shared by several push payloads. It holds a destination plus
 * optional ids and a URL that point at the target topic, post, comment message or reply. Each
 * field maps the JSON key of the same name.
 */
package com.yahoo.doubleplay.notifications.push.data.entity;

import com.google.gson.annotations.SerializedName;
import com.yahoo.doubleplay.annotations.ApiSerializable;

@ApiSerializable
public class PushNotificationDataEntity {
  @SerializedName("destination")
  public DestinationType destination;

  @SerializedName("topicId")
  public String topicId;

  @SerializedName("url")
  public String url;

  @SerializedName("uuid")
  public String uuid;

  @SerializedName("contextId")
  public String contextId;

  @SerializedName("messageId")
  public String messageId;

  @SerializedName("messageNamespace")
  public String messageNamespace;

  @SerializedName("postId")
  public String postId;

  @SerializedName("replyId")
  public String replyId;

  @ApiSerializable
  public enum DestinationType {
    @SerializedName("all_stories")
    ALL_STORIES,

    @SerializedName("explore")
    EXPLORE,

    @SerializedName("compose")
    POST_STORY,

    @SerializedName("trending")
    TRENDING,

    @SerializedName("main_profile")
    MAIN_PROFILE,

    @SerializedName("topic")
    TOPIC,

    @SerializedName("post")
    POST,

    @SerializedName("comment")
    COMMENT,

    @SerializedName("reply")
    REPLY
  }
}
