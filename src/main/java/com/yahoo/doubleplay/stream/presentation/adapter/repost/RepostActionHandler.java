package com.yahoo.doubleplay.stream.presentation.adapter.repost;

/** Told of a tap on a repost's content. */
public interface RepostActionHandler {
    /** Does nothing. */
    RepostActionHandler EMPTY = (postId, authorId, position) -> {
    };

    void onRepostContentClicked(String postId, String authorId, int position);
}
