/*
 * Shows a classic unit as a fixed 320x50 CSS-pixel banner, reading a kill switch and an
 * auto-refresh interval from config once at construction. fetchContent sets isFetching, and the
 * load callbacks read that flag to report load and show events and to re-arm a main-thread timer
 * that calls fetchContent again. Pending refreshes are cancelled when the view is hidden or
 * detached. Clicks, failures and removals are reported through the network manager's Kusto
 * handler, and touch interception is decided by a vertical scroll blocker.
 */
package com.cyratra.android

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import android.view.Gravity
import android.view.MotionEvent
import android.view.ViewGroup
import android.widget.FrameLayout

import com.cyratra.android.global_components.configuration.TBLConfigManager
import com.cyratra.android.global_components.network.TBLNetworkManager
import com.cyratra.android.global_components.network.requests.kusto.TBLBannerKustoReport
import com.cyratra.android.global_components.network.requests.kusto.TBLKustoStatus
import com.cyratra.android.listeners.TBLClassicBannerListener
import com.cyratra.android.utils.TBLLogger
import com.cyratra.android.utils.TBLVerticalScrollBlocker
import com.cyratra.android.utils.TBLVisibilityUtil

import java.util.concurrent.TimeUnit

import kotlin.math.abs

// region constants
private const val BANNER_KILL_SWITCH_KEY = "bannerKillSwitch"
private const val BANNER_AUTO_REFRESH_INTERVAL_KEY = "bannerAutoRefreshInterval"
private const val BANNER_HEIGHT_CSS_PIXEL = 50
private const val BANNER_WIDTH_CSS_PIXEL = 320
/**
 * Allowed gap in CSS pixels between the rendered and declared height before a debug log is
 * written; for example, 53 differs from 50 by 3 and is logged, while 52 is not.
 */
private const val BANNER_MAX_HEIGHT_TOLERANCE = 2
/**
 * Child position that updateWebViewLayoutParams treats as the WebView.
 */
private const val WEBVIEW_INDEX = 0
//endregion

class TBLClassicBannerUnit :
    TBLClassicUnit,
    TBLOnWebViewClickListener {
    private val tblVerticalScrollBlocker = TBLVerticalScrollBlocker()

    /**
     * Bound to the main looper so the refresh runs on the UI thread; every post and removal uses
     * the same runnable instance.
     */
    private val refreshHandler = Handler(Looper.getMainLooper())
    private val refreshRunnable = Runnable {
        TBLLogger.d(TAG, "Auto-refreshing banner content.")
        fetchContent()
    }

    private val networkManager: TBLNetworkManager
    private var configManager: TBLConfigManager

    /**
     * These defaults are passed as config fallbacks, so an unset interval stays 0, which disables
     * auto-refresh.
     */
    private var isBannerKillSwitchEnabled: Boolean = false
    private var bannerAutoRefreshIntervalSeconds: Int = 0
    /**
     * True from fetchContent until the next load callback, so DID_LOAD and DID_SHOW are sent only
     * for loads started by fetchContent.
     */
    private var isFetching: Boolean = false

    companion object {
        private const val TAG = "TBLClassicBannerUnit"
    }

    constructor(
        context: Context,
        tblNetworkManager: TBLNetworkManager,
        tblConfigManager: TBLConfigManager,
        attrs: AttributeSet?,
    ) : super(context, attrs) {
        this.subscribeToOnWebViewClickListener(this)
        this.networkManager = tblNetworkManager
        this.configManager = tblConfigManager
        // Runs after configManager is assigned because it reads from it; each constructor ends
        // this way.
        getBannerParamsFromConfig()
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        this.subscribeToOnWebViewClickListener(this)
        val tblImpl = Taboola.getTBLImpl()
        this.networkManager = tblImpl.getNetworkManager()
        this.configManager = tblImpl.loadAndGetConfigManager()
        getBannerParamsFromConfig()
    }

    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(context, attrs, defStyle) {
        this.subscribeToOnWebViewClickListener(this)
        val tblImpl = Taboola.getTBLImpl()
        this.networkManager = tblImpl.getNetworkManager()
        this.configManager = tblImpl.loadAndGetConfigManager()
        getBannerParamsFromConfig()
    }

    /**
     * Returns the auto-refresh interval in milliseconds
     * based on the banner auto-refresh interval expected in seconds.
     */
    private fun getAutoRefreshIntervalInMillis(): Long = TimeUnit.SECONDS.toMillis(bannerAutoRefreshIntervalSeconds.toLong())

    private fun getBannerParamsFromConfig() {
        isBannerKillSwitchEnabled =
            configManager.getConfigValue(BANNER_KILL_SWITCH_KEY, isBannerKillSwitchEnabled)

        // The current field value is the fallback, so a missing key leaves the interval at 0.
        bannerAutoRefreshIntervalSeconds = configManager.getConfigIntValueWithDoubleFallback(
            BANNER_AUTO_REFRESH_INTERVAL_KEY,
            bannerAutoRefreshIntervalSeconds,
        )
    }

    /**
     * Example: a render height of 53 gives abs(53 - 50) = 3, which is greater than 2, so the
     * result is true.
     */
    private fun isHeightOutOfTolerance(renderHeight: Int): Boolean =
        abs(renderHeight - BANNER_HEIGHT_CSS_PIXEL) > BANNER_MAX_HEIGHT_TOLERANCE

    private fun scheduleAutoRefresh() {
        // Clearing first keeps at most one refresh pending, so repeated successes or failures do
        // not stack timers.
        refreshHandler.removeCallbacks(refreshRunnable)

        // Zero or negative intervals schedule nothing; an interval of 30 posts the runnable after
        // 30000 ms.
        if (bannerAutoRefreshIntervalSeconds > 0) {
            val delay = getAutoRefreshIntervalInMillis()
            TBLLogger.d(TAG, "Scheduling banner auto-refresh in $delay ms.")
            refreshHandler.postDelayed(refreshRunnable, delay)
        }
    }

    private fun sendKustoEventForBanner(
        bannerStatus: TBLKustoStatus,
        failReason: String? = null,
    ) {
        val event = TBLBannerKustoReport(bannerStatus.eventName, failReason)
        networkManager.getKustoHandler().sendEventToKusto(event, null)
    }

    private fun setBannerBackgroundColor() =
        setBackgroundColor(
            context.getColor(
                if (isDarkModeEnabled()) {
                    R.color.transparent_black_color
                } else {
                    R.color.banner_light_background_color
                },
            ),
        )

    private fun updateBannerView() {
        // Makes the unit fill the parent's width while wrapping its height; reassigning
        // layoutParams makes the view lay out again.
        layoutParams.apply {
            width = ViewGroup.LayoutParams.MATCH_PARENT
            height = ViewGroup.LayoutParams.WRAP_CONTENT
            layoutParams = this
        }
    }

    private fun updateWebViewLayoutParams() {
        // Sizes the child at index 0 to the banner size converted to device pixels, centring it
        // only when its params are FrameLayout ones.
        getChildAt(WEBVIEW_INDEX)?.let { webView ->
            val width = TBLVisibilityUtil.convertCssPixelToPixel(BANNER_WIDTH_CSS_PIXEL)
            val height = TBLVisibilityUtil.convertCssPixelToPixel(BANNER_HEIGHT_CSS_PIXEL)

            webView.layoutParams.apply {
                this.width = width
                this.height = height
                (this as? FrameLayout.LayoutParams)?.gravity = Gravity.CENTER
                webView.layoutParams = this
            }

            webView.isVerticalScrollBarEnabled = false
        } ?: run {
            TBLLogger.w(TAG, "updateWebView failed: WebView child not found at index 0.")
        }
    }

    /**
     * Whether the gesture is taken from the children is left entirely to the scroll blocker.
     */
    override fun onInterceptTouchEvent(event: MotionEvent): Boolean =
        tblVerticalScrollBlocker
            .shouldInterceptVerticalScroll(event)

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
    }

    override fun onWebViewClick() {
        sendKustoEventForBanner(TBLKustoStatus.DID_CLICK)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Stops a pending refresh from fetching content for a view that is no longer attached.
        refreshHandler.removeCallbacks(refreshRunnable)
    }

    override fun dispatchLoadFailed(description: String?) {
        super.dispatchLoadFailed(description)
        // A null description is replaced so the report always carries a reason.
        sendKustoEventForBanner(TBLKustoStatus.LOAD_DID_FAIL, description ?: "Unknown load failure error")
        isFetching = false
        // A failed fetch still schedules the next refresh while the banner is visible and
        // attached, so it keeps retrying at the configured interval.
        if (visibility == VISIBLE && isAttachedToWindow) {
            scheduleAutoRefresh()
        }
    }

    override fun dispatchLoadSuccessful() {
        super.dispatchLoadSuccessful()
        // The height is converted from device pixels to CSS pixels for comparison with the
        // declared 50; a mismatch is only logged.
        val currentHeightInCssPixel = TBLVisibilityUtil.convertToCssPixel(layoutParams.height)

        if (isHeightOutOfTolerance(currentHeightInCssPixel)) {
            TBLLogger.d(TAG, "The height of the banner content $currentHeightInCssPixel does not match the declared banner height (${BANNER_HEIGHT_CSS_PIXEL}).")
        }

        setBannerBackgroundColor()
        updateBannerView()
        updateWebViewLayoutParams()

        // Loads that did not go through fetchContent only update the layout and send no events.
        if (isFetching) {
            sendKustoEventForBanner(TBLKustoStatus.DID_LOAD)

            // A hidden banner still reports DID_LOAD, but gets neither DID_SHOW nor a new refresh
            // timer.
            if (visibility == VISIBLE) {
                sendKustoEventForBanner(TBLKustoStatus.DID_SHOW)
                (tblClassicListener as? TBLClassicBannerListener)?.bannerDidShow()
                scheduleAutoRefresh()
            }
        }

        // Cleared on every success, so a later load that does not come from fetchContent reports
        // nothing.
        isFetching = false
    }

    override fun fetchContent(): TBLClassicUnit {
        // The switch is read only at construction, so a config change takes effect only in newly
        // built units.
        if (isBannerKillSwitchEnabled) {
            TBLLogger.d(TAG, "Banner kill switch is ON. Skipping content fetch.")
            return this
        } else {
            isFetching = true
            // Falls back to this unit when the superclass returns null.
            return super.fetchContent() ?: this
        }
    }

    override fun setVisibility(visibility: Int) {
        super.setVisibility(visibility)

        // Becoming VISIBLE does not restart the timer here; the next schedule happens after a
        // successful fetch.
        if (visibility == GONE || visibility == INVISIBLE) {
            refreshHandler.removeCallbacks(refreshRunnable)
            sendKustoEventForBanner(TBLKustoStatus.DID_REMOVE_BANNER)
        }
    }
}
