package com.yahoo.ynews.topstorieswidget.ui;

import com.yahoo.ynews.topstorieswidget.WidgetColors;

/**
 * Wraps the color resources as Glance color providers so they resolve per theme at render time.
 */
public abstract class WidgetDimens {
    public static final androidx.glance.unit.j backgroundColor = new androidx.glance.unit.j(WidgetColors.widget_background);
    public static final androidx.glance.unit.j primaryColor = new androidx.glance.unit.j(WidgetColors.widget_content_primary);
    public static final androidx.glance.unit.j secondaryColor = new androidx.glance.unit.j(WidgetColors.widget_content_secondary);
    public static final androidx.glance.unit.j brandColor = new androidx.glance.unit.j(WidgetColors.widget_brand);
    public static final androidx.glance.unit.j dividerColor = new androidx.glance.unit.j(WidgetColors.widget_divider);
}
