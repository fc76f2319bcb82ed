// Stand-in for the content-recommendation SDK's network manager (see Taboola.kt): it hands out the
// handler of the SDK's event reports.
package com.cyratra.android.global_components.network

import com.cyratra.android.global_components.network.handlers.TBLKustoHandler

class TBLNetworkManager {
    val kustoHandler = TBLKustoHandler()
}
