/*
 * Adapts the ad SDK's AdEventListener to three optional Kotlin callbacks: b runs
 * onImpressionHandler, d runs onCloseHandler and j runs onClickHandler, and each does nothing
 * while its handler is null.
 */
package expo.modules.smsdk.bridge;

import kotlin.jvm.functions.Function0;

public final class AdCallbacks
implements com.quatador.mobile.ads.sponsoredmoments.ui.AdEventListener {

    public volatile Function0 onImpressionHandler;

    public volatile Function0 onCloseHandler;

    public volatile Function0 onClickHandler;

    @Override
    public final void b() {
        // The volatile field is read once into a local, so a handler cleared from another thread
        // after the null check cannot cause a NullPointerException.
        Function0 function0 = this.onImpressionHandler;
        if (function0 != null) {
            function0.invoke();
        }
    }

    @Override
    public final void d() {
        Function0 function0 = this.onCloseHandler;
        if (function0 != null) {
            function0.invoke();
        }
    }

    @Override
    public final void j() {
        Function0 function0 = this.onClickHandler;
        if (function0 != null) {
            function0.invoke();
        }
    }
}
