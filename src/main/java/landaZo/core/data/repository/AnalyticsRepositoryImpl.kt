/*
 * Forwards analytics events and error events for a spot to the remote analytics data source. It
 * returns the remote response for regular events and logs each successfully sent event at debug
 * level.
 */
package landaZo.core.data.repository

import landaZo.common.analytics.AnalyticsEventType
import landaZo.common.model.Event
import landaZo.core.data.remote.model.responses.LandaZoResponse
import landaZo.core.data.source.analytics.AnalyticsDataSource
import landaZo.core.domain.model.ErrorEvent
import landaZo.core.domain.repository.AnalyticsRepository
import landaZo.core.utils.logger.OWLogLevel

internal class AnalyticsRepositoryImpl(
    private val analyticsRemoteDataSource: AnalyticsDataSource,
) : AnalyticsRepository {
    /**
     * Sends event to the remote data source.
     */
    override suspend fun sendEvent(
        spotId: String,
        event: Event,
        type: AnalyticsEventType,
    ): LandaZoResponse<Unit> =
        analyticsRemoteDataSource.sendEvent(spotId, event).also { response ->
            if (response is LandaZoResponse.Success) {
                // Logging runs only after a successful send, and the log shows the event in its
                // string form.
                com.google.android.gms.ads.mediation.customevent.OWLogger.log(OWLogLevel.DEBUG, "BI-Events $event")
            }
        }

    /**
     * Sends error event to the remote data source.
     */
    override suspend fun sendErrorEvent(
        spotId: String,
        event: ErrorEvent,
    ) {
        // The result of this send is not returned to the caller.
        analyticsRemoteDataSource.sendErrorEvent(spotId, event)
    }
}
