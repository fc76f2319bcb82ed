/*
 * Builds a two-part status layout as a Compose content lambda. The first part's modifier is
 * derived from the base modifier and the captured click action. Its content is a
 * StatusMessageContent made from the icon, icon description, title and subtitle resources. The
 * second part's content is a StatusActionContent of kind 2 that gets the same context and click
 * action.
 */
package com.yahoo.ynews.topstorieswidget.ui;

import android.content.Context;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.f0;
import androidx.glance.u;
import androidx.glance.w;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class WidgetBodyContent implements Function2 {
    public final androidx.glance.appwidget.action.g clickAction;
    public final Integer iconRes;
    public final Integer iconDescriptionRes;
    public final Context context;
    public final int titleRes;
    public final int subtitleRes;

    public WidgetBodyContent(androidx.glance.appwidget.action.g clickAction, Integer iconRes, Integer iconDescriptionRes, Context context, int titleRes, int subtitleRes) {
        this.clickAction = clickAction;
        this.iconRes = iconRes;
        this.iconDescriptionRes = iconDescriptionRes;
        this.context = context;
        this.titleRes = titleRes;
        this.subtitleRes = subtitleRes;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        f0 composerImpl;
        // When the low two bits of the second argument are 2 and A() returns true on the composer,
        // R() runs instead and neither part is built.
        if ((((Number) obj2).intValue() & 3) == 2 && (composerImpl = (f0) composer).A()) {
            composerImpl.R();
        } else {
            u base = u.a;
            w fillModifier = androidx.glance.layout.d.f(base);
            androidx.glance.appwidget.action.g clickAction = this.clickAction;
            w statusModifier = androidx.glance.layout.d.j(com.facebook.soloader.nativeloader.a.k(fillModifier, clickAction), 16, 0.0F, 2);
            int titleRes = this.titleRes;
            int subtitleRes = this.subtitleRes;
            // Both icon fields are boxed Integers passed straight through, so either may be null.
            Integer iconRes = this.iconRes;
            Integer iconDescriptionRes = this.iconDescriptionRes;
            Context context = this.context;
            androidx.glance.layout.d.b(statusModifier, 1, 1,
                    androidx.compose.runtime.internal.e.b(-200042079, composer, new StatusMessageContent(iconRes, iconDescriptionRes, context, titleRes, subtitleRes)), composer,
                    3072, 0);
            // The second part starts again from the base modifier, so the click action and the 16
            // applied above do not carry over to it.
            w footerModifier = androidx.glance.layout.d.g(base);
            Context footerContext = this.context;
            androidx.glance.layout.d.b(footerModifier, 0, 0,
                    androidx.compose.runtime.internal.e.b(-379597160, composer, new StatusActionContent(footerContext, clickAction, 2)), composer, 3072, 6);
        }
        return Unit.a;
    }
}
