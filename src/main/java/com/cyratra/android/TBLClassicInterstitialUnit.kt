/*
 * Turns a Classic unit into an interstitial. It flags the unit through its extra properties and
 * registers itself as the unit's web-view click listener. It maps load success, load failure,
 * clicks and close-button taps to interstitial listener callbacks, and sends a status report for
 * each through the network manager's kustoHandler. didLoad makes the loaded callback fire once per
 * fetch, and fetchContent resets it. Touch interception is handed to a vertical scroll blocker.
 */
package com.cyratra.android

import android.content.Context
import android.view.MotionEvent
import com.cyratra.android.global_components.advertisingid.TBLAdvertisingIdInfo
import com.cyratra.android.global_components.configuration.TBLConfigManager
import com.cyratra.android.global_components.eventsmanager.TBLEventsManager
import com.cyratra.android.global_components.monitor.TBLMonitorHelper
import com.cyratra.android.global_components.network.TBLNetworkManager
import com.cyratra.android.global_components.network.requests.kusto.TBLClassicInterstitialKustoReport
import com.cyratra.android.global_components.network.requests.kusto.TBLKustoStatus
import com.cyratra.android.global_components.session.TBLSessionHolder
import com.cyratra.android.listeners.TBLClassicInterstitialListener
import com.cyratra.android.plugins.TBLExternalPluginLoader
import com.cyratra.android.tblweb.TBLWebViewPreloader
import com.cyratra.android.utils.TBLLogger
import com.cyratra.android.utils.TBLVerticalScrollBlocker

/**
 * This key and value form the single entry that the init block adds to the unit's extra
 * properties.
 */
private const val IS_INTERSTITIAL_KEY = "isInterstitial"

private const val IS_INTERSTITIAL_VALUE = "true"

/**
 * Manages a single interstitial Classic unit.
 * Handles responses from [TBLClassicFetchManager], and fires the appropriate callbacks in [TBLClassicInterstitialListener]
 *
 * @param context Context instance.
 * @param tblClassicInterstitialListener Callbacks from the interstitial on ad events.
 * @param tblNetworkManager Manager for network calls.
 * @param tblConfigManager Manager for server configuration.
 * @param tblPublisherInfo Publisher info model used for network call.
 * @param sessionHolder Information about the current session.
 * @param tblWebViewPreloader WebView preloader
 * @param tblExternalPluginLoader TBLExternalPluginLoader
 */
open class TBLClassicInterstitialUnit(
    context: Context,
    tblClassicFetchManager: TBLClassicFetchManager,
    tblClassicInterstitialListener: TBLClassicInterstitialListener,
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
    tblEventsManager: TBLEventsManager,
) : TBLClassicUnit(
    context,
    tblClassicFetchManager,
    tblClassicInterstitialListener,
    tblNetworkManager,
    tblConfigManager,
    tblPublisherInfo,
    tblAdvertisingIdInfo,
    tblMonitorHelper,
    sessionHolder,
    tblARAHandler,
    tblABTestAllocator,
    tblWebViewPreloader,
    false,
    tblExternalPluginLoader,
    customSegment,
    tblEventsManager
), TBLOnWebViewClickListener {

    /**
     * Set by the first successful load dispatch after a fetch and cleared by fetchContent and by
     * load failure, so repeated success dispatches do not repeat the loaded callback or the
     * DID_LOAD report.
     */
    var didLoad: Boolean = false
    /**
     * In this class it is only ever written on load failure, where it is set to false.
     */
    var isAdLoading: Boolean = false
    private val tblVerticalScrollBlocker: TBLVerticalScrollBlocker
    /**
     * Runs after the DID_CLOSE report when the web view's close button is tapped; if it is null,
     * only the report is sent.
     */
    var doOnCloseClick: (() -> Unit)? = null

    /**
     * The same listener given to the superclass, kept here typed as TBLClassicInterstitialListener
     * so its interstitial callbacks can be called directly.
     */
    val interstitialListener: TBLClassicInterstitialListener
    init {
        // An anonymous HashMap subclass whose init block puts the one interstitial entry.
        setUnitExtraProperties(
            object : HashMap<String, String>() {
                init {
                    put(IS_INTERSTITIAL_KEY, IS_INTERSTITIAL_VALUE)
                }
            },
        )
        // Registers this unit so that web-view clicks and close-button taps reach the overrides
        // below.
        subscribeToOnWebViewClickListener(this)
        tblVerticalScrollBlocker = TBLVerticalScrollBlocker()
        interstitialListener = tblClassicInterstitialListener
    }

    /**
     * Resetting didLoad lets the new fetch fire the loaded callback again: fetch, success
     * (callback), success (none), fetch, success (callback).
     */
    override fun fetchContent(): TBLClassicUnit? {
        didLoad = false
        return super.fetchContent()
    }

    /**
     * The superclass handles the dispatch first; the interstitial callback and report follow only
     * on the first success since the last reset.
     */
    override fun dispatchLoadSuccessful() {
        super.dispatchLoadSuccessful()
        if (!didLoad) {
            didLoad = true
            interstitialListener.onInterstitialLoaded()
            sendEventToKusto(status = TBLKustoStatus.DID_LOAD)
        }
    }

    /**
     * Both flags are cleared so a later success is reported afresh. A null description becomes the
     * default message, which is then used for the log, the listener and the report.
     */
    override fun dispatchLoadFailed(description: String?) {
        super.dispatchLoadFailed(description)
        didLoad = false
        isAdLoading = false
        val errMsg = description ?: "Error while loading interstitial"
        TBLLogger.d(TAG, errMsg)
        interstitialListener.interstitialDidFailToLoadAdWithError(errMsg)
        sendEventToKusto(status = TBLKustoStatus.LOAD_DID_FAIL, failReason = errMsg)
    }

    override fun onWebViewClick() {
        interstitialListener.onInterstitialClicked()
        sendEventToKusto(status = TBLKustoStatus.DID_CLICK)
    }

    override fun onWebViewCloseButtonClicked() {
        sendEventToKusto(status = TBLKustoStatus.DID_CLOSE)
        doOnCloseClick?.invoke()
    }

    /**
     * The intercept decision is left entirely to the scroll blocker.
     */
    override fun onInterceptTouchEvent(event: MotionEvent): Boolean {
        return tblVerticalScrollBlocker.shouldInterceptVerticalScroll(event)
    }

    /**
     * Builds a report from the status and optional reason and passes it to the kustoHandler with
     * null as the second argument. All four lifecycle events here are reported this way.
     */
    fun sendEventToKusto(
        status: TBLKustoStatus,
        failReason: String? = null,
    ) {
        val kustoModel =
            TBLClassicInterstitialKustoReport(
                status,
                failReason,
            )
        mTBLNetworkManager.kustoHandler.sendEventToKusto(kustoModel, null)
    }

    companion object {
        private const val TAG = "TBLClassicInterstitialUnit"
    }
}
