/*
 * Builds the widget's four shared text styles once, at class load, through
 * WidgetLayoutsKt.widgetTextStyle.
 */
package com.yahoo.ynews.topstorieswidget.ui;


/**
 * Title 17, body 15, label 15 and caption 13 use weight 500 except the caption at 400. The label
 * and caption are centred.
 */
public abstract class WidgetTextStyles {
    public static final androidx.glance.text.TextStyle bodyStyle;
    public static final androidx.glance.text.TextStyle captionStyle;
    public static final androidx.glance.text.TextStyle labelStyle;
    public static final androidx.glance.text.TextStyle titleStyle;

    static {
        // Reading WidgetDimens here initializes that class first. The title, body and label take
        // its primary color, and the caption takes its secondary color.
        androidx.glance.unit.ColorProvider primaryColor = WidgetDimens.primaryColor;
        titleStyle = WidgetLayoutsKt.widgetTextStyle(primaryColor, 17, 500, false);
        bodyStyle = WidgetLayoutsKt.widgetTextStyle(primaryColor, 15, 500, false);
        labelStyle = WidgetLayoutsKt.widgetTextStyle(primaryColor, 15, 500, true);
        captionStyle = WidgetLayoutsKt.widgetTextStyle(WidgetDimens.secondaryColor, 13, 400, true);
    }
}
