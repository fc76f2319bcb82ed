/*
 * Fetches a spot's Config; ConfigRepositoryImpl passes its post id as apiKey.
 */
package landaZo.core.data.source.config

import landaZo.core.data.remote.model.responses.LandaZoResponse
import landaZo.core.domain.model.config.Config

interface ConfigDataSource {
    suspend fun getConfig(spotId: String, apiKey: String): LandaZoResponse<Config>
}
