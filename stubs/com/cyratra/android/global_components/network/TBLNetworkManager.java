// Stand-in for the content-recommendation SDK's network manager (see Taboola.kt): it hands out the
// handler of the SDK's event reports.
package com.cyratra.android.global_components.network;

import com.cyratra.android.global_components.network.handlers.TBLKustoHandler;

public class TBLNetworkManager {
    private final TBLKustoHandler kustoHandler = new TBLKustoHandler();

    public TBLKustoHandler getKustoHandler() {
        return kustoHandler;
    }
}
