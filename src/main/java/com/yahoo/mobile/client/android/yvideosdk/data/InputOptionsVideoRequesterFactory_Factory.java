/*
 * Provides InputOptionsVideoRequesterFactory instances for Dagger. Each get() builds a new
 * instance using whatever SdkManager the provider supplies at that moment.
 */
package com.yahoo.mobile.client.android.yvideosdk.data;

import com.yahoo.mobile.client.android.yvideosdk.SdkManager;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class InputOptionsVideoRequesterFactory_Factory implements Factory<InputOptionsVideoRequesterFactory> {

    private final Provider<SdkManager> yVideoSdkProvider;

    public InputOptionsVideoRequesterFactory_Factory(Provider<SdkManager> yVideoSdkProvider) {
        // This check only runs when Java assertions are enabled.
        assert yVideoSdkProvider != null;
        this.yVideoSdkProvider = yVideoSdkProvider;
    }

    @Override
    public InputOptionsVideoRequesterFactory get() {
        return new InputOptionsVideoRequesterFactory(yVideoSdkProvider.get());
    }

    public static Factory<InputOptionsVideoRequesterFactory> create(Provider<SdkManager> yVideoSdkProvider) {
        return new InputOptionsVideoRequesterFactory_Factory(yVideoSdkProvider);
    }
}
