/*
 * Declares access to ad config by key, and a per-key record of whether an interstitial was shown.
 * Most defaults are aliases: prefetchAds and getAdsConfig forward to getAdConfigData, loadAds to
 * fetchAdConfigData, and clearAds goes through clear to clearLocalAdConfig.
 */
package landaZo.core.domain.repository

import landaZo.core.data.remote.model.responses.LandaZoResponse
import landaZo.core.domain.model.AdConfig

internal interface AdsRepository {
    suspend fun getAdConfigData(key: String): LandaZoResponse<AdConfig>
    suspend fun storeAdsKey(key: String)
    suspend fun fetchAdConfigData(key: String): LandaZoResponse<AdConfig>
    fun clearLocalAdConfig()
    fun clear() = clearLocalAdConfig()
    suspend fun hasAdConfig(key: String): Boolean
    suspend fun prefetchAds(key: String): LandaZoResponse<AdConfig> = getAdConfigData(key)
    suspend fun loadAds(key: String): LandaZoResponse<AdConfig> = fetchAdConfigData(key)
    fun clearAds() = clear()
    /** Whether an interstitial was already shown in the conversation of this key. */
    suspend fun hasShownInterstitial(key: String): Boolean
    /**
     * MarkAsShownInterstitialUseCase calls this with a conversation id as the key.
     */
    suspend fun markInterstitialAsShown(key: String)
    suspend fun getAdsConfig(postId: String): LandaZoResponse<AdConfig> = getAdConfigData(postId)
}
