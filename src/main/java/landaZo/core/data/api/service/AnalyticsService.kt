package landaZo.core.data.api.service

import kotlinx.coroutines.Deferred
import retrofit2.http.Body
import retrofit2.http.Header
import retrofit2.http.POST
import landaZo.common.model.Event
import landaZo.core.domain.model.ErrorEvent

/**
 * Retrofit service interface for sending analytics events and error events to the remote API.
 */
interface AnalyticsService {
    /**
     * Sends an error event to the remote API.
     */
    @POST("error")
    fun sendErrorEventAsync(
        @Header("x-post-id") postId: String,
        @Body event: ErrorEvent
    ): Deferred<Unit>

    /**
     * Sends a general analytics event to the remote API.
     */
    @POST("event")
    fun sendEventAsync(
        @Header("x-post-id") postId: String,
        @Body event: Event
    ): Deferred<Unit>
}
