package landaZo.core.data.api.service

import kotlinx.coroutines.Deferred
import retrofit2.http.Body
import retrofit2.http.Header
import retrofit2.http.POST
import landaZo.core.data.remote.model.requests.AsyncRequest
import landaZo.core.data.remote.model.requests.ConversationCountersRequest
import landaZo.core.data.remote.model.requests.ReadConversationRequest
import landaZo.core.data.remote.model.requests.RealtimeRequest
import landaZo.core.data.remote.model.responses.ConversationCountersResponse
import landaZo.core.data.remote.model.responses.ReadConversationResponse
import landaZo.core.data.remote.model.responses.RealtimeResponse

/**
 * Retrofit service interface for managing conversation/realtime functionality.
 */
interface ConversationService {
    /**
     * Fetches real-time data for a post.
     */
    @POST("/conversation/realtime/read")
    fun readRealtimeDataAsync(
        @Header("x-post-id")
        postId: String,
        @Body
        request: RealtimeRequest
    ): Deferred<RealtimeResponse>

    /**
     * Reads the conversation of a post.
     */
    @POST("conversation/read")
    fun readConversationAsync(
        @Header("x-post-id")
        postId: String,
        @Body
        request: ReadConversationRequest
    ): Deferred<ReadConversationResponse>

    /**
     * Retrieves the comment counters of conversations.
     */
    @POST("conversation/count")
    fun commentsCountersAsync(
        @Header("x-post-id")
        postId: String,
        @Body
        request: ConversationCountersRequest
    ): Deferred<ConversationCountersResponse>

    /**
     * Sends an async conversation request.
     */
    @POST("conversation/async")
    fun async(
        @Header("x-post-id")
        postId: String,
        @Body
        request: AsyncRequest
    ): Deferred<Unit>
}
