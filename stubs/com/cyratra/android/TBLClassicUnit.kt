// Stand-in for the content-recommendation SDK's classic unit (see Taboola.kt): a view for one
// placement. The ad service is not rebuilt, so a fetch has no content to show: the load fails and
// the listener is told that no ad was received. The SDK's own units (the interstitial) extend it
// and are built with the SDK's managers.
package com.cyratra.android

import android.content.Context
import android.util.AttributeSet
import android.view.ViewGroup
import android.widget.FrameLayout
import com.cyratra.android.global_components.advertisingid.TBLAdvertisingIdInfo
import com.cyratra.android.global_components.configuration.TBLConfigManager
import com.cyratra.android.global_components.eventsmanager.TBLEventsManager
import com.cyratra.android.global_components.monitor.TBLMonitorHelper
import com.cyratra.android.global_components.network.TBLNetworkManager
import com.cyratra.android.global_components.session.TBLSessionHolder
import com.cyratra.android.listeners.TBLClassicListener
import com.cyratra.android.plugins.TBLExternalPluginLoader
import com.cyratra.android.tblweb.TBLWebViewPreloader

open class TBLClassicUnit(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs) {
    var placement: String? = null
    var mode: String? = null
    var placementType: Int = 0
    var listener: TBLClassicListener? = null

    protected var mTBLNetworkManager = TBLNetworkManager()

    /** The unit's extra properties, sent with its fetches. */
    val unitExtraProperties = HashMap<String, String>()

    /** Told of clicks and the close button in the unit's web content. */
    var onWebViewClickListener: TBLOnWebViewClickListener? = null
        private set

    constructor(
        context: Context,
        fetchManager: TBLClassicFetchManager,
        listener: TBLClassicListener?,
        networkManager: TBLNetworkManager,
        configManager: TBLConfigManager,
        publisherInfo: TBLPublisherInfo,
        advertisingIdInfo: TBLAdvertisingIdInfo,
        monitorHelper: TBLMonitorHelper,
        sessionHolder: TBLSessionHolder,
        araHandler: TBLARAHandler,
        abTestAllocator: TBLABTestAllocator,
        webViewPreloader: TBLWebViewPreloader,
        isNative: Boolean,
        externalPluginLoader: TBLExternalPluginLoader,
        customSegment: String?,
        eventsManager: TBLEventsManager,
    ) : this(context, null) {
        this.listener = listener
        mTBLNetworkManager = networkManager
    }

    /** Created with the first fetch. */
    var tblWebView: TBLWebView? = null
        private set

    /** Placements whose ad the user suppressed, with the reason given. */
    val suppressedAds = HashMap<String?, String?>()

    open fun fetchContent(): TBLClassicUnit? {
        val webView = tblWebView ?: TBLWebView(context).also {
            tblWebView = it
            addView(it, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))
        }
        webView.loadData("", "text/html", "utf-8")
        dispatchLoadFailed("No fill")
        return this
    }

    open fun dispatchLoadSuccessful() {
        listener?.onAdReceiveSuccess()
    }

    open fun dispatchLoadFailed(description: String?) {
        listener?.onAdReceiveFail(description)
    }

    fun setUnitExtraProperties(properties: Map<String, String>) {
        unitExtraProperties.putAll(properties)
    }

    fun subscribeToOnWebViewClickListener(listener: TBLOnWebViewClickListener) {
        onWebViewClickListener = listener
    }

    /** The unit's content is shown in [parent] once it is attached; nothing is drawn here. */
    fun webViewAttachedToWindow(parent: ViewGroup?) = Unit

    fun suppressAd(placement: String?, reason: String?) {
        suppressedAds[placement] = reason
    }

    fun clear() {
        tblWebView?.let { removeView(it) }
        tblWebView = null
    }

    fun onDestroy() {
        clear()
        listener = null
    }
}
