package com.quatador.mobile.ads.sponsoredmoments.ui.view

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.util.Log
import android.view.Choreographer
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebChromeClient
import android.webkit.WebSettings
import android.webkit.WebView
import android.widget.FrameLayout
import android.widget.TextView

import androidx.media3.exoplayer.audio.PlacementViewOptions
import androidx.webkit.WebViewCompat

import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.admanager.AdManagerAdView
import com.quatador.mobile.ads.sponsoredmoments.R
import com.quatador.mobile.ads.sponsoredmoments.SponsoredMomentsComponents
import com.quatador.mobile.ads.sponsoredmoments.adsServiceAdapter.gam.GamAdStatus
import com.quatador.mobile.ads.sponsoredmoments.adsServiceAdapter.gam.ProgressWebChromeClient
import com.quatador.mobile.ads.sponsoredmoments.adsServiceAdapter.gam.model.GamAd
import com.quatador.mobile.ads.sponsoredmoments.analytics.Analytics
import com.quatador.mobile.ads.sponsoredmoments.manager.SMAdManager
import com.quatador.mobile.ads.sponsoredmoments.models.BaseAdState
import com.quatador.mobile.ads.sponsoredmoments.models.gam.SMGAMAd
import com.quatador.mobile.ads.sponsoredmoments.utils.AdUtils
import com.quatador.mobile.ads.sponsoredmoments.utils.findViewSafely
import com.quatador.mobile.ads.sponsoredmoments.utils.logTag
import com.quatador.mobile.ads.sponsoredmoments.utils.AdsViewUtils

import java.util.HashMap
import java.util.concurrent.atomic.AtomicBoolean

class GamDisplayAdView(
    context: Context,
    private val smAdPlacementOptions: PlacementViewOptions,
    private var gamAdStatus: GamAdStatus
) : View(context) {
    var displayAdContainer: FrameLayout? = null
    private var adLayoutView: View? = null
    private var webChromeClient: WebChromeClient? = null

    private var adWrapperView: AdTouchFrameLayout? = null

    /** The loading placeholder shown in [displayAdContainer] until the ad's status is known. */
    private var placeholderGamView: View? = null

    /**
     * Ad unit string for attached GAM ad
     */
    var adUnitString: String? = ""

    private val fluidSizeSet = AtomicBoolean(false)

    private val webViewConfigured = AtomicBoolean(false)

    /**
     * Attaches applicable GAM ad view down the adLayout
     * @param contextViewGroup - optional viewGroup context for the ad
     * @param gamDirectAd - the GAM display ad to attach
     * @param adLayout - the preloaded ad layout to attach the GAM ad view to
     */
    fun attachDisplayAd(
        contextViewGroup: ViewGroup?,
        gamDirectAd: BaseAdState?,
        adLayout: View
    ): View {
        adLayoutView = adLayout
        // The cast throws if the state is not an SMGAMAd, including when it is null. This
        // happens before any try block.
        val gamAd = (gamDirectAd as SMGAMAd).gamAd
        val gamAdView = gamAd.gamAdView
        // The ad unit string is taken from the ad view on every bind, or empty when there is none.
        adUnitString = gamAdView?.adUnitId ?: ""
        // A failed ad hides the whole layout and is reported to telemetry. The layout is still
        // returned, so the caller always gets a view back.
        if (gamAdStatus == GamAdStatus.FAILED) {
            adLayoutView?.visibility = View.GONE
            val eventMetadata = mapOf("adUnitString" to (adUnitString ?: ""), "resultMsg" to "bind: Ad failed to load")
            SponsoredMomentsComponents.instance.analyticsTracker.logTelemetryEvent(
                Analytics.EventNames.GAM_PLACEHOLDER_EVENT,
                eventMetadata
            )
            return adLayout
        }
        val adLogType = logTag
        val pencilSidePanel = adLayout.findViewSafely(R.id.pencil_ad_type, adLogType) as TextView?
        pencilSidePanel?.visibility = View.GONE
        val feedbackBtn =
            adLayout.findViewSafely(R.id.large_card_ad_feedback_btn, adLogType)
        feedbackBtn?.visibility = View.GONE
        displayAdContainer = adLayout.findViewById(R.id.display_ad_container)
        val displayAdTypeTextView = adLayout.findViewById<TextView?>(R.id.display_ad_type)
        val isFluidAd = (smAdPlacementOptions.c
                && gamAd.adConfigId == AdSize.FLUID.toString())
        if (gamAdView != null) {
            // Initialize the gam_display_ad_container with GAM display ad
            try {
                // Clearing first removes any earlier placeholder, wrapper or ad view, so views do
                // not stack across repeated binds.
                displayAdContainer?.removeAllViews()
                // A view can have only one parent. The reused GAM view must be detached from any
                // earlier container before addView, or addView throws.
                if (gamAdView.parent != null) {
                    (gamAdView.parent as ViewGroup).removeView(gamAdView)
                }
                if (gamAdStatus == GamAdStatus.LOADING && smAdPlacementOptions.b && !smAdPlacementOptions.c) {
                    // Show placeholder GAM view while loading, sized like the largest requested ad size
                    val adSizes = gamAdView.adSizes
                    val adContainerWidth = gamAd.requestCount // Value in DPI
                    var loadingAdSize = AdSize(0, 0)
                    if (adSizes != null) {
                        for (adSize in adSizes) {
                            // Using >= lets a later size with an equal area replace an earlier
                            // one, so the last of the largest sizes wins. The size starts at 0×0,
                            // so any listed size replaces it.
                            if (adSize.height * adSize.width >= loadingAdSize.height * loadingAdSize.width) {
                                loadingAdSize = adSize
                            }
                        }
                    }
                    // A zero height after the scan means no sizes were listed or all had zero
                    // area. The height then comes from requestCount, in dp, and the width stays as
                    // found.
                    if (loadingAdSize.height == 0) {
                        // No height known, fall back to the configured value
                        loadingAdSize = AdSize(loadingAdSize.width, adContainerWidth)
                    } else if (loadingAdSize.height < 3) {
                        // If adSize.height < 3, set the height to 250
                        // and set the width to 300
                        loadingAdSize = AdSize(300, 250)
                    }
                    // Sizes are in dp and layout params need pixels, so both sides are multiplied
                    // by the screen density.
                    val placeholderWidth =
                        (loadingAdSize.width * resources.displayMetrics.density).toInt()
                    val placeholderHeight =
                        (loadingAdSize.height * resources.displayMetrics.density).toInt()
                    val placeholderLp = FrameLayout.LayoutParams(placeholderWidth, placeholderHeight)
                    displayAdContainer?.setBackgroundColor(
                        context.getColor(R.color.sm_transparent_background)
                    )
                    val placeholderGamView = LayoutInflater.from(context)
                        .inflate(R.layout.placeholder_advertisement_text, displayAdContainer, false)
                    placeholderGamView.layoutParams = placeholderLp
                    displayAdContainer?.addView(placeholderGamView)
                    this.placeholderGamView = placeholderGamView
                }
                // A fluid ad that has not been measured yet starts at full width and zero height.
                // This keeps it from showing at a wrong size before applyFluidAdSize sets the real
                // one.
                val lp = if (isFluidAd && !fluidSizeSet.get()) {
                    // Fluid ad takes the full width with zero height until its size has been measured
                    FrameLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        0
                    )
                } else {
                    FrameLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT
                    )
                }.apply {
                    gravity = Gravity.CENTER
                }
                gamAdView.layoutParams = lp
                gamAdView.id = R.id.display_ad_gam_view
                if (SMAdManager.getInstance().isDebugInfoOverlayEnabled) {
                    // In debug-overlay mode the ad sits inside an AdTouchFrameLayout together with
                    // a hidden button. The button copies the ad unit id and config id to the
                    // clipboard.
                    adWrapperView = AdTouchFrameLayout(context, 0).apply {
                        displayAdContainer?.addView(this)
                        this.addView(gamAdView)
                        val badAdLayoutButton = LayoutInflater.from(context)
                            .inflate(
                                R.layout.bad_ad_layout_button,
                                displayAdContainer,
                                false
                            )
                        badAdLayoutButton.visibility = View.GONE
                        badAdLayoutButton.setOnClickListener {
                            copyToClipboard(
                                hashMapOf(
                                    "adUnitString" to gamAdView.adUnitId,
                                    "adConfigId" to gamAd.adConfigId
                                )
                            )
                        }
                        this.addView(badAdLayoutButton)
                    }
                } else {
                    displayAdContainer?.addView(gamAdView)
                }
                if (isFluidAd) {
                    // This runs after the ad view is added, so the parent check in
                    // applyFluidAdSize normally finds it already attached.
                    applyFluidAdSize(contextViewGroup, gamAd)
                }
                displayAdTypeTextView?.visibility =
                    if (smAdPlacementOptions.a) View.VISIBLE else View.GONE
                displayAdTypeTextView?.setOnClickListener(
                    View.OnClickListener { clickedView ->
                        val logoText = gamDirectAd.adLogoText ?: "Advertisement"
                        val adLogoUrl = gamDirectAd.adLogoUrl ?: "https://ads.example"
                        val intentDialogBuilder = IntentDialogBuilder(
                            clickedView.context,
                            logoText,
                            adLogoUrl
                        )
                        intentDialogBuilder.show()
                    }
                )
            } catch (e: Exception) {
                Log.e(TAG, "Error on attach GAM display ad view: $e")
            }
        } else {
            // Display Ad is not correctly instantiated as expected, hide display ad container
            adLayout.visibility = View.GONE
        }
        return adLayout
    }

    /**
     * The loader's answer for a placeholder bound while loading: the placeholder goes, and a
     * failed ad hides the layout as a bind of a failed ad does.
     */
    fun removePlaceholderView(status: GamAdStatus) {
        gamAdStatus = status
        placeholderGamView?.let { displayAdContainer?.removeView(it) }
        placeholderGamView = null
        if (status == GamAdStatus.FAILED) {
            adLayoutView?.visibility = View.GONE
        }
    }

    /**
     * Copies provided HashMap to clipboard.
     *
     * @param feedback The data to be copied.
     */
    fun copyToClipboard(feedback: HashMap<*, *>?) {
        val clipboard = context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        // The map is copied as its toString text, so keys and values appear as in the map's
        // default format.
        val clip = ClipData.newPlainText("label", feedback.toString())
        clipboard.setPrimaryClip(clip)
    }

    /**
     * Re-attaches the GAM ad view of the given ad to the existing container,
     * restarting the fluid size measurement for fluid ads.
     */
    fun refreshAdLayout(
        contextViewGroup: ViewGroup?,
        gamDirectAd: BaseAdState?
    ) {
        val gamAd = (gamDirectAd as SMGAMAd).gamAd
        val adView: View? = gamAd.gamAdView
        if (adView != null) {
            try {
                val isFluidAd = (smAdPlacementOptions.c
                        && gamAd.adConfigId == AdSize.FLUID.toString())
                val lp = if (isFluidAd && !fluidSizeSet.get()) {
                    // Fluid ad takes the full width with zero height until its size has been measured
                    FrameLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        0
                    )
                } else {
                    FrameLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT
                    )
                }.apply {
                    gravity = Gravity.CENTER
                }
                adView.layoutParams = lp
                adView.id = R.id.display_ad_gam_view
                if (smAdPlacementOptions.c) {
                    // For a fluid ad, reset the fluid size state and measure again
                    if (gamAd.adConfigId == AdSize.FLUID.toString()) {
                        // Both flags must be cleared together. If only fluidSizeSet were reset,
                        // configureWebView would return at its own guard and the WebView would
                        // never report a new height.
                        fluidSizeSet.set(false)
                        webViewConfigured.set(false)
                        applyFluidAdSize(contextViewGroup, gamAd)
                    }
                }
                if (SMAdManager.getInstance().isDebugInfoOverlayEnabled) {
                    // If no wrapper was created during attach, nothing is added in debug mode.
                    adWrapperView?.let { wrapper ->
                        wrapper.removeAllViews()
                        // removeAllViews has already emptied the wrapper, so this lookup finds
                        // nothing. The wrapper is then rebuilt with the ad and a fresh button.
                        val existingAdView = wrapper.findViewById<View?>(R.id.display_ad_gam_view)
                        wrapper.removeView(existingAdView)
                        wrapper.addView(adView)
                        val badAdLayoutButton = LayoutInflater.from(context)
                            .inflate(
                                R.layout.bad_ad_layout_button,
                                displayAdContainer,
                                false
                            )
                        badAdLayoutButton.visibility = View.GONE
                        badAdLayoutButton.setOnClickListener {
                            copyToClipboard(
                                hashMapOf(
                                    "adUnitString" to gamAd.gamAdView?.adUnitId,
                                    "adConfigId" to gamAd.adConfigId
                                )
                            )
                        }
                        wrapper.addView(badAdLayoutButton)
                    }
                } else {
                    displayAdContainer?.let { container ->
                        val existingAdView = container.findViewById<View?>(R.id.display_ad_gam_view)
                        container.removeView(existingAdView)
                        container.addView(adView)
                    }
                }
                // A new layout pass is requested so the swapped view and the updated params take
                // effect.
                displayAdContainer?.requestLayout()
            } catch (e: Exception) {
                Log.e(TAG, "Error on attach GAM display ad view: $e")
            }
        } else {
            // Display Ad is not correctly instantiated as expected, hide display ad container
            adLayoutView?.visibility = View.GONE
        }
    }


    fun applyFluidAdSize(
        contextViewGroup: ViewGroup?,
        gamAd: GamAd
    ) {
        val gamAdView = gamAd.gamAdView ?: return
        val webView = AdsViewUtils.findWebView(gamAdView)
        val scale = resources.displayMetrics.density
        // This flag is fresh on every call, so it only prevents a second configureWebView request
        // within this one measurement, whether from the direct path or the layout listener.
        val adSizeSet = AtomicBoolean(false)
        if (gamAd.adConfigId == AdSize.FLUID.toString()) {
            // The fluid size is measured only once; later calls let the container wrap the ad
            if (!fluidSizeSet.compareAndSet(false, true)) {
                displayAdContainer?.let {
                    val existingLp = it.layoutParams
                        ?: FrameLayout.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT
                        )
                    existingLp.width = ViewGroup.LayoutParams.MATCH_PARENT
                    existingLp.height = ViewGroup.LayoutParams.WRAP_CONTENT
                    it.layoutParams = existingLp
                    it.requestLayout()
                }
                return
            }
            // Ensure the ad view is attached to a parent
            val parent = gamAdView.parent
            // The ad is added to the wrapper only when the wrapper is itself inside
            // displayAdContainer. Otherwise it goes straight into the container.
            if (parent == null) {
                val targetParent = adWrapperView?.takeIf { it.parent == displayAdContainer }
                    ?: displayAdContainer
                targetParent?.addView(gamAdView)
            }
            contextViewGroup?.let { viewGroup ->
                try {
                    // Retrieve the height of the parent view
                    val parentHeight = viewGroup.layoutParams?.height?.takeIf { it > 0 } ?: 0
                    // Retrieve the current width from layoutParams
                    var width = viewGroup.layoutParams?.width?.takeIf { it > 0 } ?: 0
                    // If width from layoutParams is invalid, try grabbing the actual view's width
                    if (width <= 0) {
                        // The measured width is the fallback. It is 0 before the first layout
                        // pass.
                        width = viewGroup.width.takeIf { it > 0 } ?: 0
                    }
                    // The size is applied now only when both dimensions are known. Otherwise a
                    // global layout listener finishes the work after layout.
                    if (width > 0 && parentHeight > 0) {
                        // Apply the fluid webView with retrieved height and width
                        applyFluidSize(
                            this,
                            scale,
                            webView,
                            adSizeSet,
                            viewGroup,
                            gamAdView,
                            width,
                            parentHeight
                        )
                    } else {
                        // Layout params are not fully defined yet: make the parent fill its space
                        // and apply the fluid size once it has been laid out
                        val layoutParams = viewGroup.layoutParams ?: ViewGroup.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.MATCH_PARENT
                        )
                        // Positive sizes are kept and unset ones are made MATCH_PARENT, so the
                        // later layout pass yields real dimensions.
                        layoutParams.width =
                            if (layoutParams.width > 0) layoutParams.width else ViewGroup.LayoutParams.MATCH_PARENT
                        layoutParams.height =
                            if (layoutParams.height > 0) layoutParams.height else ViewGroup.LayoutParams.MATCH_PARENT
                        viewGroup.layoutParams = layoutParams
                        val vto = viewGroup.viewTreeObserver
                        vto.addOnGlobalLayoutListener(
                            AdLayoutListener(
                                viewGroup,
                                this,
                                scale,
                                webView,
                                adSizeSet,
                                viewGroup,
                                gamAdView
                            )
                        )
                    }
                } catch (e: Throwable) {
                    Log.e(TAG, "Exception when applying fluid ad size: ${e.message}")
                    // Any failure while sizing hides the container rather than showing a wrongly
                    // sized ad.
                    displayAdContainer?.visibility = View.GONE
                }
            }
        }
    }

    /**
     * Enables JavaScript and DOM storage on the ad WebView once and waits for it to finish loading.
     */
    fun configureWebView(webView: WebView, adSizeCallback: AdSizeCallback) {
        // Guard against multiple calls
        if (!webViewConfigured.compareAndSet(false, true)) return

        val settings: WebSettings = webView.settings
        settings.javaScriptEnabled = true
        settings.domStorageEnabled = true

        // If WebView is already loaded (100%), use Choreographer directly
        if (webView.progress == 100) {
            runWhenWebViewReady(this, webView, adSizeCallback)
            return
        }

        // Otherwise, wrap the WebChromeClient to detect when loading completes
        val original = webChromeClient ?: if (androidx.webkit.WebViewFeature.isFeatureSupported(androidx.webkit.WebViewFeature.GET_WEB_CHROME_CLIENT))
            WebViewCompat.getWebChromeClient(webView)
        else
            WebChromeClient()

        // The first client found is cached, so later configurations wrap the same underlying
        // client rather than a ProgressWebChromeClient from an earlier pass.
        webChromeClient = original

        webView.webChromeClient = ProgressWebChromeClient(original, webView, this, adSizeCallback)
    }

    companion object {
        private const val TAG = "SMGAMAdView"

        @JvmStatic
        fun runWhenWebViewReady(
            view: GamDisplayAdView,
            webView: WebView,
            adSizeCallback: AdSizeCallback
        ) {
            val runnable = { adSizeCallback(webView.contentHeight) }

            try {
                // Wait a number of frames for the WebView to lay out before measuring it
                var retryCount = 35
                Choreographer.getInstance().postFrameCallback(
                    object : Choreographer.FrameCallback {
                        override fun doFrame(frameTimeNanos: Long) {
                            // Post-decrement means the check sees 35, 34 … 1 as still pending and
                            // only the call that sees 0 runs the measurement.
                            if (retryCount-- > 0) {
                                Choreographer.getInstance().postFrameCallback(this)
                            } else {
                                runnable.invoke()
                            }
                        }
                    }
                )
            } catch (e: Throwable) {
                Log.e(TAG, "Exception when posting frame callback: $e")
                // If posting to the Choreographer fails, the height is read immediately rather
                // than never, even though the WebView may not be laid out yet.
                runnable.invoke()
            }
        }

        @JvmStatic
        fun applyFluidSize(
            view: GamDisplayAdView,
            scale: Float,
            webView: WebView?,
            adSizeSet: AtomicBoolean,
            adView: ViewGroup?,
            gamAdView: AdManagerAdView,
            adContainerWidth: Int,
            adContainerHeight: Int
        ) {
            // Without a positive width no size can be computed, so the call does nothing, not even
            // hiding the ad.
            if (adContainerWidth <= 0) return
            try {
                // Pixels are converted to dp for the ad size. For example, 1080 px at density 2.75
                // gives 392 dp, and the fraction is truncated.
                val actualWidth =
                    (adContainerWidth / scale).toInt() // Value in DPI for WebView content
                // No usable height means the size must come from the WebView content. Without a
                // WebView there is nothing to measure, so the container is hidden.
                if (adContainerHeight <= 0) {
                    if (webView != null) {
                        if (adSizeSet.compareAndSet(false, true)) {
                            view.configureWebView(
                                webView,
                                AdSizeCallback(actualWidth, adView, scale, view, view, gamAdView)
                            )
                        }
                    } else {
                        view.displayAdContainer?.visibility = View.GONE
                    }
                } else {
                    val actualHeight =
                        (adContainerHeight / scale).toInt() // Value in DPI for WebView content
                    // Resize the adView
                    val adSize = Pair(actualWidth, actualHeight)
                    resizeAdView(view, gamAdView, scale, adSize)
                }
            } catch (t: Throwable) {
                // Catch any errors to prevent crashes
                view.displayAdContainer?.visibility = View.GONE
            }
        }

        @JvmStatic
        fun resizeAdView(
            view: GamDisplayAdView,
            gamAdView: AdManagerAdView,
            scale: Float,
            baseSize: Pair<Int, Int>
        ) {
            val (actualWidth, actualHeight) = baseSize

            // A zero or negative height cannot form an ad size, so the ad is hidden instead.
            if (actualHeight <= 0) {
                view.displayAdContainer?.visibility = View.GONE
                return
            }

            // Apply the new height and width to the ad view
            try {
                val desiredSize = AdSize(actualWidth, actualHeight)
                // setAdSizes is called only when the size differs, so an unchanged size is not
                // re-applied.
                if (gamAdView.adSize != desiredSize) {
                    gamAdView.setAdSizes(desiredSize)
                }
                // Convert DPI value to screen pixels
                val scaledWidth = (actualWidth * scale).toInt()
                val scaledHeight = (actualHeight * scale).toInt()
                val lp = gamAdView.layoutParams
                lp.width = scaledWidth
                lp.height = scaledHeight
                gamAdView.layoutParams = lp
                gamAdView.requestLayout()
                // A new listener is added on every resize, and earlier ones are not removed here.
                gamAdView.addOnLayoutChangeListener(FluidAdLayoutChangeListener(view, scaledWidth, scaledHeight))
            } catch (t: Throwable) {
                view.displayAdContainer?.visibility = View.GONE
            }
        }
    }
}
