package com.yahoo.doubleplay.model;

/** A model that holds a thread of comments. */
public interface CommentContainer {
}
