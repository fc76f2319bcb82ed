package com.yahoo.doubleplay.model.content;

/**
 * How grave a breaking-news item is, as its "severity" number says: 1 red, 2 yellow, anything else
 * blue.
 */
public enum Severity {
    RED(1), YELLOW(2), BLUE(3);

    private final int value;

    Severity(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    public static Severity from(int value) {
        for (Severity severity : values()) {
            if (severity.value == value) {
                return severity;
            }
        }
        return BLUE;
    }
}
