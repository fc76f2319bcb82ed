package com.yahoo.doubleplay.stream.presentation.contract.following;

/** What the user does on the empty list of followed vibes. */
public interface FollowingVibesActionHandler {
    FollowingVibesActionHandler NO_OP = () -> { };

    void onExploreVibesClicked();
}
