/*
 * Reports the display event of the shared FiamDisplayComponent as a no-argument Kotlin callback.
 * It fetches the component and hands the report, wrapped in a lambda, to the component's
 * dispatcher. The dispatcher then decides when the report runs.
 */
package com.yahoo.ynews.nativeinappmessaging;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class MessagingInitAction implements Function0 {
    /**
     * Shared instance with kind 0. Every kind takes the same steps in invoke, so the kind value
     * does not change what happens.
     */
    public static final MessagingInitAction INSTANCE = new MessagingInitAction(0);
    public final int kind;

    public MessagingInitAction(int kind) {
        this.kind = kind;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        switch (kind) {
            case 0:
                // The component is the shared lazy instance; its current message is reported again.
                FiamDisplayComponent component = FiamDisplayComponent.Companion.getInstance();
                // invoke returns Unit at once. The lambda captures this component, so the report
                // runs on this instance whenever the dispatcher calls it.
                component.getDispatcher().invoke(() -> {
                    component.reportDisplayEvent();
                    return Unit.INSTANCE;
                });
                return Unit.INSTANCE;
            default:
                FiamDisplayComponent component2 = FiamDisplayComponent.Companion.getInstance();
                component2.getDispatcher().invoke(() -> {
                    component2.reportDisplayEvent();
                    return Unit.INSTANCE;
                });
                return Unit.INSTANCE;
        }
    }
}
