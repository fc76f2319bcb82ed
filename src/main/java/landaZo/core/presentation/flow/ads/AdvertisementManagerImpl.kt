/*
 * Loads ad settings for a post through the tracker, keeps them in fields, and uses them to build
 * banner web views and to gate ad requests. loadConfiguration must be called first: it sets
 * postId, which the other methods read, and on success fills adConfig, adsEnabled and
 * webViewConfig, then signals configLiveData. createWebView returns null until webViewConfig is
 * set. Link taps inside a created web view are posted to urlLiveData rather than loaded. Tracker
 * calls report initialization, load start and failure per post or spot id.
 */
package landaZo.core.presentation.flow.ads

import android.content.Context
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.FrameLayout
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.MutableLiveData
import landaZo.common.ads.SPAdSize
import landaZo.core.R
import landaZo.core.LandaZoSdkManager
import landaZo.core.data.remote.model.responses.LandaZoResponse
import landaZo.core.domain.appenum.AdProviderType
import landaZo.core.domain.appenum.AdType
import landaZo.core.domain.appenum.AdVendorName
import landaZo.core.domain.model.AdConfig
import landaZo.core.domain.model.AdTagComponent
import landaZo.core.domain.model.config.AdsWebViewConfig
import landaZo.core.domain.model.config.AdsWebViewData
import landaZo.core.inerfaces.AdsTracker

internal class AdvertisementManagerImpl(
    private val tracker: AdsTracker,

    private val context: Context,
    private val sdkManager: LandaZoSdkManager,
) : AdvertisementManager {

    private var adConfig: AdConfig? = null

    /**
     * Stays false until a successful config load, so before that loadBannerAd returns,
     * showAdForProvider calls onNoAd and showInterstitialAd does nothing.
     */
    private var adsEnabled: Boolean = false

    private var webViewConfig: AdsWebViewConfig? = null

    /**
     * Set at the start of loadConfiguration, before any response arrives; reading it earlier, for
     * example via showVideoAd, throws UninitializedPropertyAccessException.
     */
    private lateinit var postId: String

    override val urlLiveData = MutableLiveData<String>()

    override val configLiveData: MutableLiveData<Unit> = MutableLiveData()

    override fun loadConfiguration(postId: String, spotId: String) {
        this.postId = postId

        // Only a Success response changes state; any other response keeps the earlier values and
        // configLiveData does not fire. The callback's last argument is ignored.
        tracker.loadAdsConfig(postId, spotId) { response, isAdsEnabled, webView, _ ->
            if (response is LandaZoResponse.Success) {
                adConfig = response.data
                adsEnabled = isAdsEnabled
                webViewConfig = webView

                // postValue delivers the signal on the main thread even if the callback runs
                // elsewhere; observers get Unit and then read the stored state.
                configLiveData.postValue(Unit)
            }
        }
    }

    override fun createWebView(data: AdsWebViewData?): WebView? {
        var webView: WebView? = null

        // Both webViewConfig and data must be non-null, otherwise null is returned; webViewConfig
        // itself is only checked for null here.
        webViewConfig?.let {
            data?.let { webViewData ->
                webView = WebView(context).apply {
                    isHorizontalScrollBarEnabled = false
                    isVerticalScrollBarEnabled = false

                    // Size comes from dimension resources, and the view is centered inside its
                    // FrameLayout parent.
                    val height = context.resources.getDimensionPixelSize(R.dimen.landazo_core_banner_ads_height)
                    val width = context.resources.getDimensionPixelSize(R.dimen.landazo_core_banner_ads_width)

                    layoutParams = FrameLayout.LayoutParams(
                        width,
                        height,
                        android.view.Gravity.CENTER,
                    )

                    webViewClient = object : WebViewClient() {
                        override fun onReceivedError(
                            view: WebView?,
                            request: WebResourceRequest?,
                            error: WebResourceError?,
                        ) {
                            tracker.trackAdLoadFailed(postId)
                        }

                        // Links opened from the ad are handed to observers instead of the web view.
                        override fun shouldOverrideUrlLoading(
                            view: WebView?,
                            url: String?,
                        ): Boolean {
                            urlLiveData.postValue(url)

                            // Returning true stops the web view from navigating itself, so only
                            // urlLiveData observers handle the link.
                            return true
                        }
                    }

                    settings.javaScriptEnabled = true

                    tracker.trackAdInitialized(postId)
                    tracker.trackAdLoadStarted(postId)

                    // A url takes priority over html; if both are null the view is returned blank,
                    // though the init and load-start events were already tracked.
                    webViewData.url?.let { loadUrl(it) }
                        ?: webViewData.html?.let {
                            loadData(it,
                                "text/html; charset=utf-8", "UTF-8")
                        }
                }
            }
        }

        return webView
    }

    /**
     * Only records a video event for the current post; nothing is displayed here.
     */
    override fun showVideoAd() {
        tracker.trackAdEvent(postId, null, AdType.VIDEO, AdVendorName.ANIVIEW)
    }

    override fun showAdForProvider(
        activity: FragmentActivity,
        provider: AdProviderType,
        onAdShown: () -> Unit,
        onNoAd: () -> Unit,
    ) {
        // With ads enabled, ANYVIEW reports no ad and every other provider runs neither callback;
        // onAdShown is not called on any path.
        if (adsEnabled) {
            when (provider) {
                AdProviderType.ANYVIEW -> {
                    onNoAd()
                }
                else -> {
                }
            }
        } else {
            onNoAd()
        }
    }

    override fun loadBannerAd(
        context: Context,
        layout: FrameLayout,
        provider: AdProviderType,
        bannerSize: Array<SPAdSize>,
        componentTag: AdTagComponent,
        onAdShown: () -> Unit,
    ) {
        if (!adsEnabled) {
            return
        }

        when (provider) {
            AdProviderType.ANYVIEW -> {
                val tag = adConfig?.getBannerTag(componentTag)

                // For ANYVIEW with a non-empty banner tag the load is tracked and the layout is
                // emptied; no view is added to it here.
                if (!tag.isNullOrEmpty()) {
                    tracker.trackAdInitialized(postId)
                    tracker.trackAdLoadStarted(postId)

                    layout.removeAllViews()
                }
            }
            else -> {
            }
        }
    }

    override fun showInterstitialAd(
        activity: FragmentActivity,
        spotId: String,
        provider: AdProviderType,
        onAdShown: () -> Unit,
    ) {
        if (adsEnabled) {
            when (provider) {
                AdProviderType.ANYVIEW -> {
                    // Picks the first tag whose component is "sdk_interstitial"; tracking then
                    // uses spotId instead of postId.
                    val tag = adConfig?.tags?.firstOrNull {
                        it.component == "sdk_interstitial"
                    }?.code

                    if (!tag.isNullOrEmpty()) {
                        tracker.trackAdInitialized(spotId)
                        tracker.trackAdLoadStarted(spotId)
                    }
                }
                else -> {
                }
            }
        }
    }

    override fun onDestroy() {

    }
}
