package com.yahoo.ynews.nativeinappmessaging;

import kotlin.Lazy;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * Both kinds run the same body: fetch the display component and dispatch the same task to it.
 * INSTANCE uses kind 0, but any other kind behaves identically.
 */
public final class MessagingInitAction implements Function0 {
    public static final MessagingInitAction INSTANCE = new MessagingInitAction(0);
    public final int kind;

    public MessagingInitAction(int kind) {
        this.kind = kind;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        switch (kind) {
            case 0:
                Lazy instance = FiamDisplayComponent.lazyInstance;
                // The lazyInstance read above is kept only for its static access; the component
                // itself comes from this call.
                FiamDisplayComponent component = _COROUTINE.a.u();
                component.dispatcher.invoke(new com.dratemex.mobile.client.android.unifiedplayer.ui.e(component, 6));
                // Returns Unit because the Function0 contract requires a value.
                return Unit.a;
            default:
                Lazy instance2 = FiamDisplayComponent.lazyInstance;
                FiamDisplayComponent component2 = _COROUTINE.a.u();
                component2.dispatcher.invoke(new com.dratemex.mobile.client.android.unifiedplayer.ui.e(component2, 6));
                return Unit.a;
        }
    }
}
