/*
 * Kinds of user interaction with a post, from liking and voting to posting and reading.
 */
package com.yahoo.doubleplay.stream.presentation.model;

public enum PostInteraction$PostInteractionType {
    LIKED,
    COMMENTED,
    UPVOTED,
    DOWNVOTED,
    POSTED,
    READ
}
