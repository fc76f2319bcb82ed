/*
 * Deferred Kotlin action that forwards an ad event for one adId to a callback stored in the
 * bridge: mode 0 reports a click, 1 a success and any other value a close. Unlike
 * AdClickDispatcher, it uses adId directly as the key and passes adRef on.
 */
package expo.modules.smsdk.bridge;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class AdEventInvoker
implements Function0 {

    public final int mode;

    public final SMAdBridge bridge;

    public final String adId;

    public final String adRef;

    public AdEventInvoker(SMAdBridge sMAdBridge, String string, String string2, int n) {
        this.mode = n;
        this.bridge = sMAdBridge;
        this.adId = string;
        this.adRef = string2;
    }

    @Override
    public final Object invoke() {
        switch (this.mode) {
            case 0: {
                // Example: mode 0 with adId "a1" and adRef "r1" calls the click callback stored
                // under "a1" with (r1, AD_CLICKED); if nothing is stored under "a1", nothing
                // happens and Unit is returned.
                Function2 function2 = (Function2)this.bridge.clickCallbacks.get(this.adId);
                if (function2 != null) {
                    function2.invoke(this.adRef, "AD_CLICKED");
                }
                return Unit.INSTANCE;
            }
            case 1: {
                Function1 function1 = (Function1)this.bridge.successCallbacks.get(this.adId);
                if (function1 != null) {
                    function1.invoke(this.adRef);
                }
                return Unit.INSTANCE;
            }
            default: {
                Function1 function1 = (Function1)this.bridge.closeCallbacks.get(this.adId);
                if (function1 != null) {
                    function1.invoke(this.adRef);
                }
                return Unit.INSTANCE;
            }
        }
    }
}
