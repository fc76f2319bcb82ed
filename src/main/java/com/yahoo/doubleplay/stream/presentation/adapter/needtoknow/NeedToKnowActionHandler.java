package com.yahoo.doubleplay.stream.presentation.adapter.needtoknow;

import com.yahoo.doubleplay.vibe.presentation.model.Vibe;

/** Told of the taps on a need to know post. */
public interface NeedToKnowActionHandler {
    /** Does nothing. */
    NeedToKnowActionHandler NONE = new NeedToKnowActionHandler() {
    };

    default void onMediaClick(String videoUrl) {
    }

    default void onTitleClick(String postUrl) {
    }

    default void onCommentClick(String postUrl) {
    }

    default void onRepostClick(String postUrl) {
    }

    /** Asks for the post's like to become {@code like}. */
    default void onLikeClick(String shareUrl, String postUrl, boolean like) {
    }

    default void onVibeClick(String postUrl, Vibe vibe) {
    }

    default void onRootClick(String postUrl, int position) {
    }
}
