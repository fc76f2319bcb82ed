package com.yahoo.ynews.topstorieswidget.ui;

import androidx.compose.ui.unit.n;

/**
 * Title 17, body 15, label 15 and caption 13 use weight 500 except the caption at 400. Masks 120
 * and 104 mark which remaining parameters keep their defaults.
 */
public abstract class WidgetTextStyles {
    public static final androidx.glance.text.g bodyStyle;
    public static final androidx.glance.text.g captionStyle;
    public static final androidx.glance.text.g labelStyle;
    public static final androidx.glance.text.g titleStyle;

    static {
        androidx.glance.unit.j primaryColor = WidgetDimens.primaryColor;
        titleStyle = new androidx.glance.text.g(primaryColor, new n(com.google.android.gms.dynamite.e.y(17)), new androidx.glance.text.c(500), null, 120);
        bodyStyle = new androidx.glance.text.g(primaryColor, new n(com.google.android.gms.dynamite.e.y(15)), new androidx.glance.text.c(500), null, 120);
        labelStyle = new androidx.glance.text.g(primaryColor, new n(com.google.android.gms.dynamite.e.y(15)), new androidx.glance.text.c(500), new androidx.glance.text.d(), 104);
        captionStyle = new androidx.glance.text.g(WidgetDimens.secondaryColor, new n(com.google.android.gms.dynamite.e.y(13)), new androidx.glance.text.c(400), new androidx.glance.text.d(), 104);
    }
}
