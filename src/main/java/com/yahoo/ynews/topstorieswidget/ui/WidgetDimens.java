/*
 * Wraps each WidgetColors resource in a ResourceColorProvider once, at class load, so layouts and
 * text styles share the same provider objects. The WidgetColors fields are not final, but each
 * value is read only here. A later change to those fields therefore does not reach these
 * providers.
 */
package com.yahoo.ynews.topstorieswidget.ui;

import com.yahoo.ynews.topstorieswidget.WidgetColors;

public abstract class WidgetDimens {
    public static final androidx.glance.unit.ColorProvider backgroundColor = new androidx.glance.unit.ResourceColorProvider(WidgetColors.widget_background);
    public static final androidx.glance.unit.ColorProvider primaryColor = new androidx.glance.unit.ResourceColorProvider(WidgetColors.widget_content_primary);
    public static final androidx.glance.unit.ColorProvider secondaryColor = new androidx.glance.unit.ResourceColorProvider(WidgetColors.widget_content_secondary);
    public static final androidx.glance.unit.ColorProvider brandColor = new androidx.glance.unit.ResourceColorProvider(WidgetColors.widget_brand);
    public static final androidx.glance.unit.ColorProvider dividerColor = new androidx.glance.unit.ResourceColorProvider(WidgetColors.widget_divider);
}
