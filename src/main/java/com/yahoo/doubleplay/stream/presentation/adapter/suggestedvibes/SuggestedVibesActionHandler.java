package com.yahoo.doubleplay.stream.presentation.adapter.suggestedvibes;

import com.yahoo.doubleplay.vibe.presentation.model.Vibe;

/** Told when the user pages to a suggested vibe; EMPTY does nothing. */
public interface SuggestedVibesActionHandler {
    SuggestedVibesActionHandler EMPTY = vibe -> {
    };

    void onVibeSelected(Vibe vibe);
}
