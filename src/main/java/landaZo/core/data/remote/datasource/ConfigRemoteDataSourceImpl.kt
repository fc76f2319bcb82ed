/*
 * Fetches a Config for a spot and API key from AuthorizationService and wraps the outcome in
 * LandaZoResponse. getConfig retries around callGetConfig, which makes one request and maps HTTP
 * failures and thrown exceptions to error responses.
 */
package landaZo.core.data.remote.datasource

import android.os.Build
import kotlinx.coroutines.delay
import landaZo.common.exceptions.SPServerErrorException
import landaZo.core.data.api.service.AuthorizationService
import landaZo.core.data.remote.mapper.toConfig
import landaZo.core.data.remote.model.responses.LandaZoResponse
import landaZo.core.data.source.config.ConfigDataSource
import landaZo.core.domain.model.config.Config

internal class ConfigRemoteDataSourceImpl(private val authorizationService: AuthorizationService) :
    ConfigDataSource {

    override suspend fun getConfig(spotId: String, apiKey: String): LandaZoResponse<Config> {
        // Below API 26 one request is made, with no retry.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            return callGetConfig(spotId, apiKey)
        }
        // Up to retryCount attempts, backing off between failed ones
        val retryCount = 3
        val initialInterval = 1000L
        val maxInterval = 2000L
        val factor = 2.0
        var nextInterval = initialInterval
        // Two looped attempts plus the final call make three, with delays of 1000 ms then 2000 ms;
        // doubling the second interval gives 4000, capped to 2000.
        for (i in 0 until retryCount - 1) {
            val result: LandaZoResponse<Config> = callGetConfig(spotId, apiKey)
            if (result !is LandaZoResponse.Error) {
                return result
            }
            delay(nextInterval)
            nextInterval = minOf(
                (nextInterval * factor).toLong(),
                maxInterval
            )
        }

        // The last attempt's result is returned even if it is an Error, and no delay follows it.
        return callGetConfig(spotId, apiKey)
    }

    suspend fun callGetConfig(spotId: String, apiKey: String): LandaZoResponse<Config> = try {
        val response = authorizationService.getConfig(
            spotId,
            apiKey
        ).await()

        if (response.isSuccessful) {
            // A null body on success throws here and is handled by the catch below.
            LandaZoResponse.Success(response.body()!!.toConfig())
        } else {
            LandaZoResponse.Error(
                SPServerErrorException(
                    response.code(),
                    response.message(),
                    response.errorBody()
                )
            )
        }
    } catch (e: Exception) {
        e.toErrorResponse()
    }
}
