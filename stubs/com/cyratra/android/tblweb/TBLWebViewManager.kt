// Stand-in for the content-recommendation SDK's web view manager (see Taboola.kt), the bridge
// between a unit's web content and the SDK. The SDK's web content is not rebuilt: bridge events
// are written to the SDK's log.
package com.cyratra.android.tblweb

import com.cyratra.android.TBLABTestAllocator
import com.cyratra.android.TBLARAHandler
import com.cyratra.android.TBLWebView
import com.cyratra.android.global_components.advertisingid.TBLAdvertisingIdInfo
import com.cyratra.android.global_components.configuration.TBLConfigManager
import com.cyratra.android.global_components.eventsmanager.TBLEventsManager
import com.cyratra.android.global_components.monitor.TBLMonitorHelper
import com.cyratra.android.global_components.network.TBLNetworkManager
import com.cyratra.android.global_components.session.TBLSessionHolder
import com.cyratra.android.plugins.TBLExternalPluginLoader
import com.cyratra.android.tblweb.ml_events.MLEventsManager
import com.cyratra.android.utils.TBLLogger

class TBLWebViewManager(
    unit: Any?,
    val webView: TBLWebView,
    networkManager: TBLNetworkManager?,
    listener: Any?,
    advertisingIdInfo: TBLAdvertisingIdInfo?,
    configManager: TBLConfigManager?,
    mlEventsManager: MLEventsManager?,
    monitorHelper: TBLMonitorHelper?,
    publisherInfo: Any?,
    sessionHolder: TBLSessionHolder?,
    araHandler: TBLARAHandler?,
    abTestAllocator: TBLABTestAllocator?,
    isNative: Boolean,
    externalPluginLoader: TBLExternalPluginLoader?,
    eventsManager: TBLEventsManager?,
) {
    var isRegistered = false
        private set

    fun registerWebView() {
        isRegistered = true
    }

    fun emitTaboolaBridgeEventForPreloadFlow(eventName: String, data: String) {
        TBLLogger.d("TBLWebViewManager", "$eventName: $data")
    }
}
