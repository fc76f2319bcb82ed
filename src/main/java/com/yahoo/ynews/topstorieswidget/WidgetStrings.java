/*
 * Holds static int IDs for the widget's texts. These are its label, title, description and refresh
 * text, its icon descriptions, and the title and subtitle pairs for the error and offline states.
 */
package com.yahoo.ynews.topstorieswidget;

public abstract class WidgetStrings {
    public static int top_stories_widget_app_icon = 2131886901;
    public static int top_stories_widget_description = 2131886902;
    public static int top_stories_widget_error_subtitle = 2131886903;
    public static int top_stories_widget_error_title = 2131886904;
    public static int top_stories_widget_label = 2131886905;
    public static int top_stories_widget_offline_icon = 2131886906;
    public static int top_stories_widget_offline_subtitle = 2131886907;
    public static int top_stories_widget_offline_title = 2131886908;
    public static int top_stories_widget_refresh = 2131886909;
    public static int top_stories_widget_title = 2131886910;
}
