package com.yahoo.doubleplay.theme;

import android.graphics.Color;

/**
 * The news stream's theme: the default theme draws its texts in black.
 */
public class ThemeConfig {

    public int getTextColor() {
        return Color.BLACK;
    }
}
