/*
 * Supplies one of two objects, chosen by mode: for 0, a Boolean telling whether a crash manager
 * class can be loaded, and otherwise the shared NetworkSingleton instance.
 */
package com.yahoo.mobile.client.android.yvideosdk.modules;

import com.facebook.fresco.animation.bitmap.wrapper.a;
import com.yahoo.mobile.client.android.yvideosdk.network.retrofit.NetworkSingleton;

public final class ProviderFactory implements dagger.internal.Provider<Object> {
    public final int mode;
    public final a module;

    public ProviderFactory(a module, int i) {
        this.mode = i;
        this.module = module;
    }

    @Override
    public final Object get() {
        int i = this.mode;
        a module = this.module;
        switch (i) {
            case 0:
                // getClass on a null module throws NullPointerException before either value is
                // produced.
                module.getClass();
                // Reports whether the crash manager is present on the classpath
                try {
                    // When the class is found, Class.forName also initializes it; the true or
                    // false result is boxed to Boolean.
                    Class.forName("com.yahoo.mobile.client.share.crashmanager.YCrashManager");
                    return true;
                } catch (ClassNotFoundException unused) {
                    return false;
                }
            default:
                module.getClass();
                return NetworkSingleton.INSTANCE;
        }
    }
}
