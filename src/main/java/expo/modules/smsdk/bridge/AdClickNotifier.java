/*
 * Plain helper that reports a click for one ad: notifyClick fetches the click callback keyed by
 * the value com.bumptech.glide.f.W gives for config, then calls it with adRef and AD_CLICKED.
 */
package expo.modules.smsdk.bridge;

import expo.modules.smsdk.config.AdConfig;

import kotlin.jvm.functions.Function2;

public final class AdClickNotifier {

    public final int mode;

    public final SMAdBridge bridge;

    public final AdConfig config;

    public final String adRef;

    public AdClickNotifier(SMAdBridge sMAdBridge, AdConfig adConfig, String string, int n) {
        this.mode = n;
        this.bridge = sMAdBridge;
        this.config = adConfig;
        this.adRef = string;
    }

    public final void notifyClick() {
        // The mode 0 branch and the default branch perform the same lookup and call, so any mode
        // value reports a click, and a missing callback turns the call into a no-op.
        switch (this.mode) {
            case 0: {
                Function2 function2 = (Function2)this.bridge.clickCallbacks.get(com.bumptech.glide.f.W(this.config));
                if (function2 != null) {
                    function2.invoke(this.adRef, "AD_CLICKED");
                }
                return;
            }
            default: {
                Function2 function2 = (Function2)this.bridge.clickCallbacks.get(com.bumptech.glide.f.W(this.config));
                if (function2 != null) {
                    function2.invoke(this.adRef, "AD_CLICKED");
                }
                return;
            }
        }
    }
}
