package landaZo.core.domain.repository

import landaZo.core.data.remote.model.responses.LandaZoResponse
import landaZo.core.domain.model.config.Config

interface ConfigRepository {
    suspend fun getConfigFromServer(spotId: String, postId: String): LandaZoResponse<Config>
    suspend fun initConfig(spotId: String, postId: String): LandaZoResponse<Config>
    fun getCachedConfig(): LandaZoResponse<Config>

    /** The spot's config as the SDK holds it since it was loaded. */
    suspend fun getConfig(): LandaZoResponse<Config> = getCachedConfig()
}
