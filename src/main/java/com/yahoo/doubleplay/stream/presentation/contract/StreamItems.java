package com.yahoo.doubleplay.stream.presentation.contract;

/** The kinds of stream items that the vibe streams' views bind. */
public final class StreamItems {

    private StreamItems() {
    }

    /** The header of a section of a stream. */
    public interface SectionHeader {
        String getText();
    }
}
