/*
 * Two shared Compose content lambdas, chosen by kind. DIVIDER, kind 0, makes one layout call whose
 * modifier chains base helpers, the value 1 and WidgetDimens.dividerColor. Its content is
 * WidgetComposableCache.previewLambda, which itself wraps EMPTY. EMPTY, or any other kind, emits
 * nothing.
 */
package com.yahoo.ynews.topstorieswidget.ui;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.f0;
import androidx.glance.u;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class WidgetLambdas implements Function2 {
    public static final WidgetLambdas DIVIDER = new WidgetLambdas(0);
    public static final WidgetLambdas EMPTY = new WidgetLambdas(1);
    public final int kind;

    public WidgetLambdas(int kind) {
        this.kind = kind;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        switch (this.kind) {
            case 0:
                Composer composer = (Composer) obj;
                f0 composerImpl;
                // When the low two bits are 2 and A() returns true, R() runs and the layout call
                // is skipped.
                if ((((Number) obj2).intValue() & 3) == 2 && (composerImpl = (f0) composer).A()) {
                    composerImpl.R();
                } else {
                    androidx.glance.layout.d.a(androidx.glance.h.c(androidx.glance.layout.d.h(androidx.glance.layout.d.g(u.a),
                            1), WidgetDimens.dividerColor), null, WidgetComposableCache.previewLambda, composer, 384, 2);
                }
                return Unit.a;
            default:
                Composer composer2 = (Composer) obj;
                // R() runs only when the bits are 2 and A() is true. In every other case this
                // branch just returns.
                if ((((Number) obj2).intValue() & 3) == 2) {
                    f0 composerImpl2 = (f0) composer2;
                    if (composerImpl2.A()) {
                        composerImpl2.R();
                    }
                }
                return Unit.a;
        }
    }
}
