package com.yahoo.doubleplay.stream.presentation.adapter.interaction;

/** Told of a tap on the user named in a post's interaction line. */
public interface InteractionActionHandler {
    /** Does nothing. */
    InteractionActionHandler EMPTY = userId -> {
    };

    void onUserClicked(String userId);
}
