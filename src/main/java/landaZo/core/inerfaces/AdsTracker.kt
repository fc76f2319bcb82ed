/*
 * Declares the ad tracking calls, each keyed by post id, from config loading through the init,
 * load start, load failure and vendor events.
 */
package landaZo.core.inerfaces

import landaZo.core.data.remote.model.responses.LandaZoResponse
import landaZo.core.domain.appenum.AdType
import landaZo.core.domain.appenum.AdVendorName
import landaZo.core.domain.model.AdConfig
import landaZo.core.domain.model.config.AdsWebViewConfig
import landaZo.core.domain.model.config.PubmaticConfig

/** Loads a post's ad config and reports the ad engine's states. */
internal interface AdsTracker {
    /**
     * The result arrives through onLoaded, not as a return value; the web view and Pubmatic
     * configs it gets may be null.
     */
    fun loadAdsConfig(
        postId: String,
        spotId: String,
        onLoaded: (LandaZoResponse<AdConfig>, Boolean, AdsWebViewConfig?, PubmaticConfig?) -> Unit
    )
    fun trackAdInitialized(postId: String)
    fun trackAdLoadStarted(postId: String)
    fun trackAdLoadFailed(postId: String)
    fun trackAdEvent(postId: String, tag: String?, type: AdType, vendor: AdVendorName)
}
