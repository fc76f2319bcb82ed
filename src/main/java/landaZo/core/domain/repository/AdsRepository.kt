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
}
