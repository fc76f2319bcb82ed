/*
 * Registers or unregisters the module's typeConverters object as component callbacks on the
 * Android application context, as a no-argument callback. Registering stores the context it used
 * in module.context. Unregistering reads that same field and then clears it, so registering must
 * happen first for unregistering to have any effect.
 */
package com.yahoo.ynews.taboolaads;

import android.content.Context;
import android.util.Log;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class TaboolaTrimCallbacks implements Function0 {
    public final int kind;
    public final TaboolaAdsModule module;

    public TaboolaTrimCallbacks(TaboolaAdsModule module, int kind) {
        this.kind = kind;
        this.module = module;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        // kind 0 registers the trim callbacks on the application context, any other kind unregisters them
        switch (kind) {
            case 0:
                TaboolaAdsModule taboolaAdsModule = module;
                Context hostContext = taboolaAdsModule.getAppContext().getReactContext();
                // When the React context is absent, nothing is registered, module.context becomes
                // null and the log reports registered=false.
                Context applicationContext = hostContext != null ? hostContext.getApplicationContext() : null;
                if (applicationContext != null) {
                    applicationContext.registerComponentCallbacks(taboolaAdsModule.typeConverters);
                }
                taboolaAdsModule.context = applicationContext;
                Log.i("TaboolaAds", "trim_callbacks registered=" + (applicationContext != null));
                return Unit.INSTANCE;
            default:
                TaboolaAdsModule taboolaAdsModule2 = module;
                Context context = taboolaAdsModule2.context;
                if (context != null) {
                    context.unregisterComponentCallbacks(taboolaAdsModule2.typeConverters);
                }
                // Clearing the field makes a second unregister call do nothing.
                taboolaAdsModule2.context = null;
                return Unit.INSTANCE;
        }
    }
}
