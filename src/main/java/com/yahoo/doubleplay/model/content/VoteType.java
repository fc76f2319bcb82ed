package com.yahoo.doubleplay.model.content;

/** The reader's vote on a comment. */
public enum VoteType {
    NONE, THUMBS_UP, THUMBS_DOWN
}
