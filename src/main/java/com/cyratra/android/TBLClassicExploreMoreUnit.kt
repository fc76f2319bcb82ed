/*
 * Provides the Explore More variant of TBLClassicUnit. It passes every dependency to the base
 * class, lowercases customSegment with Locale.ROOT and fixes isAppInBackground to false. It
 * overrides the base's load-success and load-failure hooks to send Explore More Kusto reports, and
 * sets didLoad on success. didShow is exposed for callers and is not changed in this class.
 * tblExploreMoreClassicListener narrows the base listener to the Explore More type.
 */
package com.cyratra.android

import android.content.Context
import android.util.Log

import com.cyratra.android.global_components.advertisingid.TBLAdvertisingIdInfo
import com.cyratra.android.global_components.configuration.TBLConfigManager
import com.cyratra.android.global_components.eventsmanager.TBLEventsManager
import com.cyratra.android.global_components.monitor.TBLMonitorHelper
import com.cyratra.android.global_components.network.TBLNetworkManager
import com.cyratra.android.global_components.network.requests.kusto.TBLExploreMoreMobileKustoReport
import com.cyratra.android.global_components.session.TBLSessionHolder
import com.cyratra.android.listeners.TBLExploreMoreClassicListener
import com.cyratra.android.plugins.TBLExternalPluginLoader
import com.cyratra.android.tblweb.TBLWebViewPreloader

import java.util.Locale

/**
 *  The Classic Explore More unit
 */
class TBLClassicExploreMoreUnit(
    context: Context,
    tblClassicFetchManager: TBLClassicFetchManager,
    tblExploreMoreClassicListener: TBLExploreMoreClassicListener?,
    tblNetworkManager: TBLNetworkManager,
    tblConfigManager: TBLConfigManager,
    tblPublisherInfo: TBLPublisherInfo,
    tblAdvertisingIdInfo: TBLAdvertisingIdInfo,
    tblMonitorHelper: TBLMonitorHelper,
    sessionHolder: TBLSessionHolder,
    tblARAHandler: TBLARAHandler,
    tblABTestAllocator: TBLABTestAllocator,
    tblWebViewPreloader: TBLWebViewPreloader,
    tblExternalPluginLoader: TBLExternalPluginLoader,
    customSegment: String? = null,
    tblEventsManager: TBLEventsManager
) :
    TBLClassicUnit(
        context = context,
        tblClassicFetchManager = tblClassicFetchManager,
        tblClassicListener = tblExploreMoreClassicListener,
        tblNetworkManager = tblNetworkManager,
        tblConfigManager = tblConfigManager,
        tblPublisherInfo = tblPublisherInfo,
        tblAdvertisingIdInfo = tblAdvertisingIdInfo,
        tblMonitorHelper = tblMonitorHelper,
        sessionHolder = sessionHolder,
        tblARAHandler = tblARAHandler,
        tblABTestAllocator = tblABTestAllocator,
        tblWebViewPreloader = tblWebViewPreloader,
        isAppInBackground = false,
        tblExternalPluginLoader = tblExternalPluginLoader,
        customSegment = customSegment?.lowercase(Locale.ROOT),
        tblEventsManager = tblEventsManager
    ) {

    init {
        // Passes an anonymous HashMap subclass with no entries, so the unit starts with no extra
        // properties.
        setUnitExtraProperties(object : HashMap<String, String>() {})

        // This checks the raw parameter, not the lowercased copy; null, empty or whitespace-only
        // values only log a warning, and construction continues.
        if (customSegment.isNullOrBlank()) {
            Log.w(TAG, "A custom segment was not provided for the Explore More unit")
        }
    }

    // Indicates whether the Explore More unit has been successfully loaded.
    var didLoad: Boolean = false

    // Indicates whether the Explore More unit has been successfully opened on screen.
    var didShow: Boolean = false

    /**
     * Sends a load event to the kusto
     */
    private fun sendLoadAdSuccessEventToKusto() {
        val report = TBLExploreMoreMobileKustoReport("didLoad")
        mTBLNetworkManager.kustoHandler.sendEventToKusto(report, null)
    }

    override fun dispatchLoadSuccessful() {
        // The Kusto "didLoad" report is sent only while the base flag is still false, and the flag
        // is checked before super runs; didLoad is set to true on every call.
        if (!mHasDispatchedLoadEvent) {
            sendLoadAdSuccessEventToKusto()
        }

        didLoad = true
        super.dispatchLoadSuccessful()
    }

    /**
     * The safe cast yields null when the base listener is absent or of another listener type.
     */
    val tblExploreMoreClassicListener: TBLExploreMoreClassicListener?
        get() = tblClassicListener as? TBLExploreMoreClassicListener

    /**
     * Replaces the base failure report with an Explore More report carrying "loadDidFail" and the
     * reason, which may be null.
     */
    override fun sendLoadAdFailEventToKusto(loadAdFailReason: String?) {
        val report =
            TBLExploreMoreMobileKustoReport("loadDidFail", loadAdFailReason)
        mTBLNetworkManager.kustoHandler.sendEventToKusto(report, null)
    }

    companion object {
        private val TAG = "TBLClassicExploreMoreUnit"
    }
}
