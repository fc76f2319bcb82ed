package com.yahoo.doubleplay.stream.presentation.adapter.relatedvibes;

import com.yahoo.doubleplay.vibe.presentation.model.Vibe;

/** What the user does on a post's related vibes: a tap on one of them. */
public interface RelatedVibesActionHandler {
    RelatedVibesActionHandler EMPTY = (postId, vibe) -> { };

    void onRelatedVibeClicked(String postId, Vibe vibe);
}
