package com.yahoo.doubleplay.stream.presentation.adapter.occurrences;

/** What the user does on the places a merged post was posted in. */
public interface OccurrencesActionHandler {
    OccurrencesActionHandler EMPTY = uuid -> { };

    void onOccurrencesClicked(String uuid);
}
