package com.yahoo.doubleplay.stream.presentation.adapter;

/** The top comment card's handler. */
public final class TopCommentDelegate {

    private TopCommentDelegate() {
    }

    /** Told when the user taps the top comment of the post at a position of the stream. */
    public interface ActionHandler {
        /** Does nothing. */
        ActionHandler NO_OP = (postUuid, position) -> { };

        void onTopCommentClicked(String postUuid, int position);
    }
}
