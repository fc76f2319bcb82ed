package com.yahoo.mobile.common.util;

/** The typefaces that the older app's screens set on their text, by system font family. */
public enum FontFace {
    ROBOTO_REGULAR("sans-serif"),
    ROBOTO_LIGHT("sans-serif-light"),
    ROBOTO_MEDIUM("sans-serif-medium");

    final String family;

    FontFace(String family) {
        this.family = family;
    }
}
