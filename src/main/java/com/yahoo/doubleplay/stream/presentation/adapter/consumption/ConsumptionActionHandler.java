package com.yahoo.doubleplay.stream.presentation.adapter.consumption;

import com.yahoo.doubleplay.vibe.presentation.model.Vibe;

/** What the user does on a post's consumption page: a tap on the post's vibe. */
public interface ConsumptionActionHandler {
    ConsumptionActionHandler EMPTY = (postId, vibe) -> { };

    void onVibeClicked(String postId, Vibe vibe);
}
