package landaZo.core.data.source.ads

import landaZo.core.data.remote.model.responses.LandaZoResponse
import landaZo.core.domain.model.AdConfig

internal interface AdsDataSource {
    suspend fun getAdConfigData(spotId: String): LandaZoResponse<AdConfig>
    suspend fun getAdConfig(spotId: String): LandaZoResponse<AdConfig> = getAdConfigData(spotId)
}

internal interface AdsLocalDataSource {
    fun getAdConfig(): AdConfig?
    fun saveAdConfig(config: AdConfig)
    fun saveAdsKey(key: String)
    fun clearAdConfig()
    fun hasAdConfig(key: String): Boolean
}

/**
 * Keeps the ad config in memory, under the key it was saved for.
 */
internal class AdsLocalDataSourceImpl : AdsLocalDataSource {
    private var config: AdConfig? = null
    private var key: String? = null

    override fun getAdConfig(): AdConfig? = config

    override fun saveAdConfig(config: AdConfig) {
        this.config = config
    }

    override fun saveAdsKey(key: String) {
        this.key = key
    }

    override fun clearAdConfig() {
        config = null
    }

    override fun hasAdConfig(key: String): Boolean = config != null && this.key == key
}
