/*
 * Captures a context, click action, title and subtitle resources, optional icon and icon
 * description, and a defaults mask. Each time it is invoked as a Compose content lambda, it
 * replays them into h0.e.
 */
package com.yahoo.ynews.topstorieswidget.ui;

import android.content.Context;

import androidx.compose.runtime.Composer;
import androidx.work.h0;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class WidgetRowContent implements Function2 {
    public final Context context;
    public final androidx.glance.appwidget.action.g clickAction;
    public final int titleRes;
    public final int subtitleRes;
    public final Integer iconRes;
    public final Integer iconDescriptionRes;
    public final int defaults;

    public WidgetRowContent(Context context, androidx.glance.appwidget.action.g clickAction, int titleRes, int subtitleRes, Integer iconRes, Integer iconDescriptionRes, int changed, int defaults) {
        this.context = context;
        this.clickAction = clickAction;
        this.titleRes = titleRes;
        this.subtitleRes = subtitleRes;
        this.iconRes = iconRes;
        this.iconDescriptionRes = iconDescriptionRes;
        this.defaults = defaults;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        ((Integer) obj2).getClass();
        h0.e(this.context, this.clickAction, this.titleRes, this.subtitleRes, this.iconRes, this.iconDescriptionRes, composer, 1, this.defaults);
        return Unit.a;
    }
}
