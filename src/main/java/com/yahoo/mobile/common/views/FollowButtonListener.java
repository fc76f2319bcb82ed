package com.yahoo.mobile.common.views;

/**
 * Told the follow state that a tap on a follow button has set.
 */
public interface FollowButtonListener {
    void onFollowStateChanged(boolean following);
}
