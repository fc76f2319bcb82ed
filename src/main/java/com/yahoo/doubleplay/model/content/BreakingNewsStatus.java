package com.yahoo.doubleplay.model.content;

/**
 * The kind of a breaking-news item, as its "type" string says; an unknown or missing type is
 * INVALID, and such items are dropped after parsing.
 */
public enum BreakingNewsStatus {
    BREAKING_NEWS("breaking_news"), LIVE_COVERAGE("live_coverage"), INVALID("invalid");

    private final String value;

    BreakingNewsStatus(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }

    public static BreakingNewsStatus from(String value) {
        for (BreakingNewsStatus status : values()) {
            if (status.value.equalsIgnoreCase(value)) {
                return status;
            }
        }
        return INVALID;
    }
}
