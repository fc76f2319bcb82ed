package com.yahoo.doubleplay.stream.presentation.adapter;

/** The kinds of stream items that the stream's views bind. */
public final class StreamItems {

    private StreamItems() {
    }

    /** A merged post and the number of places it was posted in. */
    public interface Occurrences {
        String getOccurrencesId();

        int getOccurrencesCount();
    }

    /** A post's vibe, and whether a tap on it opens the vibe. */
    public interface VibeItem {
        String getPostId();

        com.yahoo.doubleplay.vibe.presentation.model.Vibe getVibe();

        boolean isVibeClickable();
    }

    /** Told of what happens to a photo set's items. */
    public interface PhotoSetListener {
    }
}
