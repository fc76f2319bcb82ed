/*
 * Holds the color resource IDs that WidgetDimens wraps in ResourceColorProvider objects for the
 * widget's colors.
 */
package com.yahoo.ynews.topstorieswidget;

public abstract class WidgetColors {
    public static int widget_background = 2131100872;
    public static int widget_brand = 2131100873;
    public static int widget_content_primary = 2131100874;
    public static int widget_content_secondary = 2131100875;
    public static int widget_divider = 2131100876;
}
