package com.yahoo.doubleplay.stream.presentation.model;

/** How a user interacted with a post. */
public final class InteractionType {

    private InteractionType() {
    }

    /** The kinds of interaction that a post's interaction line tells of. */
    public enum Kind {
        LIKED,
        COMMENTED
    }
}
