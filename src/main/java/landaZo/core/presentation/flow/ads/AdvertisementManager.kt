/*
 * Declares the ad operations a screen drives. loadConfiguration returns nothing, so its results
 * come back through the two LiveData fields. The show and load calls report their outcome through
 * callbacks.
 */
package landaZo.core.presentation.flow.ads

import android.content.Context
import android.webkit.WebView
import android.widget.FrameLayout
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.MutableLiveData
import landaZo.common.ads.SPAdSize
import landaZo.core.domain.appenum.AdProviderType
import landaZo.core.domain.model.AdTagComponent
import landaZo.core.domain.model.config.AdsWebViewData

/** The ads of the SDK's screens: a post's ad config, and the banner, interstitial and web view ads. */
internal interface AdvertisementManager {
    val urlLiveData: MutableLiveData<String>
    /**
     * Carries Unit, so it only signals that a configuration arrived; observers read the data
     * elsewhere.
     */
    val configLiveData: MutableLiveData<Unit>
    fun loadConfiguration(postId: String, spotId: String)
    /**
     * Takes nullable data and may return null, so callers must handle having no web view.
     */
    fun createWebView(data: AdsWebViewData?): WebView?
    fun showVideoAd()
    /**
     * Separate callbacks distinguish an ad that appeared from there being no ad to show.
     */
    fun showAdForProvider(activity: FragmentActivity, provider: AdProviderType, onAdShown: () -> Unit, onNoAd: () -> Unit)
    fun loadBannerAd(
        context: Context,
        layout: FrameLayout,
        provider: AdProviderType,
        bannerSize: Array<SPAdSize>,
        componentTag: AdTagComponent,
        onAdShown: () -> Unit,
    )
    fun showInterstitialAd(activity: FragmentActivity, spotId: String, provider: AdProviderType, onAdShown: () -> Unit)
    fun onDestroy()
}
