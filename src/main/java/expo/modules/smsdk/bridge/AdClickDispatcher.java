/*
 * Deferred Kotlin action that forwards an ad event to a callback stored in the bridge, chosen by
 * mode: 0 reports a click, 1 a success and any other value a close. The lookup key is the value
 * com.bumptech.glide.f.W returns for config, and adRef is what the callback receives.
 */
package expo.modules.smsdk.bridge;

import expo.modules.smsdk.config.AdConfig;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class AdClickDispatcher
implements Function0 {

    public final AdConfig config;

    public final int mode;

    public final SMAdBridge bridge;

    public final String adRef;

    public AdClickDispatcher(SMAdBridge sMAdBridge, AdConfig adConfig, String string, int n) {
        this.mode = n;
        this.bridge = sMAdBridge;
        this.config = adConfig;
        this.adRef = string;
    }

    @Override
    public final Object invoke() {
        switch (this.mode) {
            case 0: {
                // Click callbacks take two arguments, the adRef and the fixed event name
                // AD_CLICKED, while the success and close callbacks below take only the adRef.
                Function2 function2 = (Function2)this.bridge.clickCallbacks.get(com.bumptech.glide.f.W(this.config));
                if (function2 != null) {
                    function2.invoke(this.adRef, "AD_CLICKED");
                }
                // If no callback is registered under the key, the event is dropped and Unit is
                // still returned, because the Function0 contract requires a value.
                return Unit.INSTANCE;
            }
            case 1: {
                Function1 function1 = (Function1)this.bridge.successCallbacks.get(com.bumptech.glide.f.W(this.config));
                if (function1 != null) {
                    function1.invoke(this.adRef);
                }
                return Unit.INSTANCE;
            }
            default: {
                Function1 function1 = (Function1)this.bridge.closeCallbacks.get(com.bumptech.glide.f.W(this.config));
                if (function1 != null) {
                    function1.invoke(this.adRef);
                }
                return Unit.INSTANCE;
            }
        }
    }
}
