package com.yahoo.doubleplay.notifications.data.entity;

import com.yahoo.doubleplay.annotations.ApiSerializable;
import com.yahoo.doubleplay.stream.data.entity.post.AuthorEntity;

/**
 * One user's action in an activity list; only the author is exposed.
 */
@ApiSerializable
public class UserActionEntity {

  public final AuthorEntity getAuthor() {
    return author;
  }

  private String action;
  private AuthorEntity author;
  private long timeStamp;
}
