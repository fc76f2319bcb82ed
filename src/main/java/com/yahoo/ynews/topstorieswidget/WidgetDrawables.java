/*
 * Holds static int IDs for the widget's icon and preview images.
 */
package com.yahoo.ynews.topstorieswidget;

public abstract class WidgetDrawables {
    public static int ic_no_wifi = 2131231176;
    public static int ic_refresh = 2131231190;
    public static int top_stories_widget_preview = 2131231464;
    public static int widget_app_icon = 2131231469;
}
