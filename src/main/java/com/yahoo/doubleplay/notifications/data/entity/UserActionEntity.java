package com.yahoo.doubleplay.notifications.data.entity;

import com.yahoo.doubleplay.annotations.ApiSerializable;
import com.yahoo.doubleplay.stream.data.entity.post.AuthorEntity;

/**
 * One user's action in an activity list: what the user did, and who.
 */
@ApiSerializable
public class UserActionEntity {

  public final String getAction() {
    return action;
  }

  public final AuthorEntity getAuthor() {
    return author;
  }

  private String action;
  private AuthorEntity author;
  private long timeStamp;
}
