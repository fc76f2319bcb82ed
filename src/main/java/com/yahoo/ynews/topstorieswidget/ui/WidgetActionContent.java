/*
 * Wraps one of four calls on h0 as a Compose content lambda that captures a context and a click
 * action. Kinds 0 to 2 each pick one call, and any other kind picks the fourth.
 */
package com.yahoo.ynews.topstorieswidget.ui;

import android.content.Context;

import androidx.compose.runtime.Composer;
import androidx.work.h0;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class WidgetActionContent implements Function2 {
    public final int kind;
    public final Context context;
    public final androidx.glance.appwidget.action.g clickAction;

    public WidgetActionContent(Context context, androidx.glance.appwidget.action.g clickAction, int changed, int kind) {
        this.kind = kind;
        this.context = context;
        this.clickAction = clickAction;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        int kind = this.kind;
        Composer composer = (Composer) obj;
        ((Integer) obj2).getClass();
        // kind selects which status layout is recomposed
        switch (kind) {
            case 0:
                h0.d(this.context, this.clickAction, composer, 1);
                return Unit.a;
            case 1:
                h0.b(this.context, this.clickAction, composer, 1);
                return Unit.a;
            case 2:
                h0.f(this.context, this.clickAction, composer, 1);
                return Unit.a;
            default:
                h0.c(this.context, this.clickAction, composer, 1);
                return Unit.a;
        }
    }
}
