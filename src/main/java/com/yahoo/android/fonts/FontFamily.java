package com.yahoo.android.fonts;

/**
 * The typefaces that the news stream's views ask the font manager for, each one of the app's fonts.
 */
public enum FontFamily {
    ROBOTO_REGULAR(TextFontUtils.Font.ROBOTO_REGULAR),
    ROBOTO_BOLD(TextFontUtils.Font.ROBOTO_BOLD);

    final TextFontUtils.Font font;

    FontFamily(TextFontUtils.Font font) {
        this.font = font;
    }
}
