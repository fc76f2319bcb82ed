package landaZo.core.data.repository

import landaZo.core.data.remote.model.responses.LandaZoResponse
import landaZo.core.data.source.config.ConfigDataSource
import landaZo.core.domain.model.config.Config
import landaZo.core.domain.repository.ConfigRepository

/**
 * Fetches the spot's config and keeps the last one fetched; before any fetch succeeds the cached
 * config is an error.
 */
internal class ConfigRepositoryImpl(private val remote: ConfigDataSource) : ConfigRepository {
    @Volatile
    private var cached: LandaZoResponse<Config> = LandaZoResponse.Error(IllegalStateException("no config loaded"))

    override suspend fun getConfigFromServer(spotId: String, postId: String): LandaZoResponse<Config> =
        remote.getConfig(spotId, postId).also { if (it is LandaZoResponse.Success) cached = it }

    override suspend fun initConfig(spotId: String, postId: String): LandaZoResponse<Config> =
        getConfigFromServer(spotId, postId)

    override fun getCachedConfig(): LandaZoResponse<Config> = cached
}
