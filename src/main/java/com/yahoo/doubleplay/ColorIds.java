/*
 * Gives the stream's colour resources fixed names, each field copying its id from the generated R
 * class.
 */
package com.yahoo.doubleplay;

/**
 * The news stream's colours under the names that its screens use.
 */
public final class ColorIds {
    public static final int settings_ab_title_color = R.color.settings_ab_title_color;
    public static final int regions_country_color = R.color.regions_country_color;
    public static final int regions_language_color = R.color.regions_language_color;
    public static final int black = R.color.black;
    public static final int solid_white = R.color.solid_white;
    public static final int article_backend_light = R.color.article_backend_light;
    public static final int article_backend_medium = R.color.article_backend_medium;
    public static final int article_backend_dark = R.color.article_backend_dark;

    /**
     * Private so the class only holds constants and is never instantiated.
     */
    private ColorIds() {
    }
}
