/*
 * Base for feedback items: subclasses build their content from a click callback, and every
 * instance shares one default onItemSelected function.
 */
package com.quatador.mobile.ads.adFeedback.presentation.items;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public abstract class AdFeedbackComposableItem {
    public abstract androidx.compose.runtime.internal.d content(Function0 onClick);
    public Function2 getOnItemSelected() {
        return onItemSelected;
    }
    public final Function2 onItemSelected = AdFeedbackComposableItem$onItemSelected$1.INSTANCE;
}
