/*
 * Declares three appeal calls as Retrofit suspend functions, each scoped to a post by the
 * x-post-id header. Every call returns the raw Response, so callers check the status code
 * themselves.
 */
package landaZo.core.data.api.service

import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.POST
import retrofit2.http.Path
import landaZo.core.data.remote.model.requests.AppealRequest
import landaZo.core.data.remote.model.responses.AppealOptionsResponse
import landaZo.core.data.remote.model.responses.EligibleToAppealResponse

/**
 * Retrofit service of a rejected comment's appeal: its reasons, whether the user may appeal, and
 * the appeal itself.
 */
internal interface AppealService {
    @GET("conversation/appeal/options")
    suspend fun getAppealOptions(@Header("x-post-id") postId: String): Response<AppealOptionsResponse>

    /**
     * The message id fills the {messageId} path segment, and Retrofit URL-encodes it.
     */
    @GET("conversation/appeal/{messageId}/eligible")
    suspend fun isEligibleToAppeal(
        @Header("x-post-id") postId: String,
        @Path("messageId") messageId: String
    ): Response<EligibleToAppealResponse>

    /**
     * The answer's body is dropped through the Unit type, so success shows only in the status
     * code.
     */
    @POST("conversation/appeal")
    suspend fun postCommentAppeal(@Header("x-post-id") postId: String, @Body request: AppealRequest): Response<Unit>
}
