/*
 * Forwards error events and analytics events for a spot to the analytics service, suspending until
 * each request completes.
 */
package landaZo.core.data.remote.datasource

import landaZo.common.model.Event
import landaZo.core.data.api.service.AnalyticsService
import landaZo.core.data.remote.model.responses.LandaZoResponse
import landaZo.core.data.source.analytics.AnalyticsDataSource
import landaZo.core.domain.model.ErrorEvent

internal class AnalyticsRemoteDataSourceImpl(
    private val analyticsService: AnalyticsService
) : AnalyticsDataSource {

    override suspend fun sendErrorEvent(spotId: String, error: ErrorEvent) {
        // Unlike sendAnalyticsEvent, this catches nothing, so any exception from the call or the
        // await reaches the caller.
        analyticsService.sendErrorEventAsync(spotId, error).await()
    }

    override suspend fun sendAnalyticsEvent(spotId: String, event: Event): LandaZoResponse<Unit> {
        return try {
            analyticsService.sendEventAsync(spotId, event).await()
            // Only completion matters here; the response is discarded and Success carries Unit.
            LandaZoResponse.Success(Unit)
        } catch (e: Exception) {
            LandaZoResponse.Error(e)
        }
    }
}
