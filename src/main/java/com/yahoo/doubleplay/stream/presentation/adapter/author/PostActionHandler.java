package com.yahoo.doubleplay.stream.presentation.adapter.author;

import com.yahoo.doubleplay.vibe.presentation.model.Vibe;

/** Told of the taps on a post card's author header. */
public interface PostActionHandler {
    /** Does nothing. */
    PostActionHandler EMPTY = new PostActionHandler() {
    };

    default void onOptionsClicked(String vibeId, String postId, String authorId, String publisherName) {
    }

    default void onVibeClicked(String postId, Vibe vibe) {
    }

    default void onAuthorClicked(String postId, String authorId, String vibeName) {
    }
}
