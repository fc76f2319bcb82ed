/*
 * Post referenced by a notification, read from the id, type, title, author and topics keys. The
 * author and topic getters substitute empty values for missing data.
 */
package com.yahoo.doubleplay.notifications.data.entity;

import com.google.gson.annotations.SerializedName;
import com.yahoo.doubleplay.annotations.ApiSerializable;
import com.yahoo.doubleplay.vibe.data.entity.VibeEntity;

import java.util.Collections;
import java.util.List;

@ApiSerializable
public class NotificationPostEntity {

  public final String getAuthorName() {
    // Yields an empty string when no author object was sent; an author that is present may still
    // return a null name.
    return author == null ? "" : author.getName();
  }

  public final String getType() {
    return type;
  }

  public final String getUuid() {
    return uuid;
  }

  public final List<VibeEntity> getVibes() {
    return vibes != null ? vibes : Collections.emptyList();
  }

  @SerializedName("id") private String uuid;
  @SerializedName("type") private String type;
  @SerializedName("title") private String title;
  @SerializedName("author") private NotificationAuthorEntity author;
  @SerializedName("topics") private List<VibeEntity> vibes;
}
