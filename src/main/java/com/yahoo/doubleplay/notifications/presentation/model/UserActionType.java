package com.yahoo.doubleplay.notifications.presentation.model;

/**
 * Kind of action another user took that a notification reports; drives which statement string is
 * shown.
 */
public enum UserActionType {

    /**
     * User posted a comment or reply somewhere
     */
    COMMENTED_IN,

    /**
     * User voted for another user's comment or reply
     */
    LIKE,

    /**
     * User reacted to another user's comment or reply
     */
    REACTED_TO
}
