// Stand-in for the content-recommendation SDK's classic unit (see Taboola.kt): a view for one
// placement. The ad service is not rebuilt, so a fetch has no content to show: the load fails and
// the listener is told that no ad was received, after the call returns (on the main looper), as a
// service would answer. The SDK's own units (the interstitial) extend it and are built with the
// SDK's managers.
package com.cyratra.android

import android.content.Context
import android.content.res.Configuration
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

open class TBLClassicUnit : FrameLayout {
    var placement: String? = null
    var mode: String? = null
    var placementType: Int = 0
    var tblClassicListener: TBLClassicListener? = null

    protected var mTBLNetworkManager = TBLNetworkManager()

    /** Set once the unit has told of its first successful load. */
    protected var mHasDispatchedLoadEvent = false

    /** The unit's extra properties, sent with its fetches. */
    val unitExtraProperties = HashMap<String, String>()

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    /** Told of clicks and the close button in the unit's web content. */
    var onWebViewClickListener: TBLOnWebViewClickListener? = null
        private set

    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(context, attrs, defStyle)

    constructor(
        context: Context,
        tblClassicFetchManager: TBLClassicFetchManager,
        tblClassicListener: TBLClassicListener?,
        tblNetworkManager: TBLNetworkManager,
        tblConfigManager: TBLConfigManager,
        tblPublisherInfo: TBLPublisherInfo,
        tblAdvertisingIdInfo: TBLAdvertisingIdInfo,
        tblMonitorHelper: TBLMonitorHelper,
        sessionHolder: TBLSessionHolder,
        tblARAHandler: TBLARAHandler,
        tblABTestAllocator: TBLABTestAllocator,
        tblWebViewPreloader: TBLWebViewPreloader,
        isAppInBackground: Boolean,
        tblExternalPluginLoader: TBLExternalPluginLoader,
        customSegment: String?,
        tblEventsManager: TBLEventsManager,
    ) : super(context, null) {
        this.tblClassicListener = tblClassicListener
        mTBLNetworkManager = tblNetworkManager
    }

    /** Created when the page builds the unit, or else with the first fetch. */
    var tblWebView: TBLWebView? = null
        private set

    /** Placements whose ad the user suppressed, with the reason given. */
    val suppressedAds = HashMap<String?, String?>()

    /** The unit's web view, made when the page builds the unit (its host wraps its client then). */
    internal fun createWebView(): TBLWebView = tblWebView ?: TBLWebView(context).also {
        tblWebView = it
        addView(it, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))
    }

    open fun fetchContent(): TBLClassicUnit? {
        val webView = createWebView()
        webView.loadData("", "text/html", "utf-8")
        android.os.Handler(android.os.Looper.getMainLooper()).post { dispatchLoadFailed("No fill") }
        return this
    }

    open fun dispatchLoadSuccessful() {
        tblClassicListener?.onAdReceiveSuccess()
        mHasDispatchedLoadEvent = true
    }

    open fun dispatchLoadFailed(description: String?) {
        tblClassicListener?.onAdReceiveFail(description)
        sendLoadAdFailEventToKusto(description)
    }

    /** The SDK's own units report a failed load; a plain unit has no report of its own. */
    open fun sendLoadAdFailEventToKusto(loadAdFailReason: String?) = Unit

    fun isDarkModeEnabled(): Boolean =
        (resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES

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
        tblClassicListener = null
    }
}
