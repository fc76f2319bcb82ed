/*
 * Sends analytics events and error events for a spot; only the plain event call returns a response
 * to check.
 */
package landaZo.core.domain.repository

import landaZo.common.analytics.AnalyticsEventType
import landaZo.common.model.Event
import landaZo.core.data.remote.model.responses.LandaZoResponse
import landaZo.core.domain.model.ErrorEvent

interface AnalyticsRepository {
    suspend fun sendEvent(spotId: String, event: Event, type: AnalyticsEventType): LandaZoResponse<Unit>
    suspend fun sendErrorEvent(spotId: String, event: ErrorEvent)
}
