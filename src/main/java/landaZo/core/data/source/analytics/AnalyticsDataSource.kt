/*
 * Sends error and analytics events for a spot; sendEvent forwards to sendAnalyticsEvent, whose
 * LandaZoResponse tells success from error, while sendErrorEvent returns nothing.
 */
package landaZo.core.data.source.analytics

import landaZo.common.model.Event
import landaZo.core.data.remote.model.responses.LandaZoResponse
import landaZo.core.domain.model.ErrorEvent

internal interface AnalyticsDataSource {
    suspend fun sendErrorEvent(spotId: String, error: ErrorEvent)
    suspend fun sendAnalyticsEvent(spotId: String, event: Event): LandaZoResponse<Unit>
    suspend fun sendEvent(spotId: String, event: Event): LandaZoResponse<Unit> = sendAnalyticsEvent(spotId, event)
}
