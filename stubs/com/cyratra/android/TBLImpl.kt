// Stand-in for the content-recommendation SDK's implementation object (see Taboola.kt): what
// Taboola.getTBLImpl() hands out, with the network manager.
package com.cyratra.android

import com.cyratra.android.global_components.network.TBLNetworkManager

class TBLImpl {
    var networkManager: TBLNetworkManager? = TBLNetworkManager()
}
