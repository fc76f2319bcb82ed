// Stand-in for the content-recommendation SDK's implementation object (see Taboola.kt): what
// Taboola.getTBLImpl() hands out, with the SDK's network and configuration managers.
package com.cyratra.android;

import com.cyratra.android.global_components.configuration.TBLConfigManager;
import com.cyratra.android.global_components.network.TBLNetworkManager;

public class TBLImpl {
    private final TBLNetworkManager networkManager = new TBLNetworkManager();
    private final TBLConfigManager configManager = new TBLConfigManager();

    public TBLNetworkManager getNetworkManager() {
        return networkManager;
    }

    public TBLConfigManager loadAndGetConfigManager() {
        return configManager;
    }
}
