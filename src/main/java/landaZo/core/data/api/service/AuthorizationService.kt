package landaZo.core.data.api.service

import kotlinx.coroutines.Deferred
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.POST
import retrofit2.http.Path
import landaZo.core.data.remote.model.UserRemote
import landaZo.core.data.remote.model.config.ConfigRemote
import landaZo.core.data.remote.model.requests.CompleteSSORequest
import landaZo.core.data.remote.model.requests.StartSSORequest
import landaZo.core.data.remote.model.responses.CompleteSSORemote
import landaZo.core.data.remote.model.responses.StartSSORemote

/**
 * Retrofit service interface for authorization and user management related requests to the remote API.
 *
 * Covers logout, SSO, configuration and user data fetching.
 */
internal interface AuthorizationService {
    /**
     * Logs out the current user.
     */
    @POST("user/logout")
    fun logout(
        @Header("x-post-id")
        postId: String
    ): Deferred<Unit>

    /**
     * Fetches the data of the current user.
     */
    @POST("user/data")
    fun getUser(
        @Header("x-post-id")
        postId: String
    ): Deferred<UserRemote>

    /**
     * Fetches the configuration settings for a given spot and post.
     */
    @GET("config/get/{spotId}/{postId}")
    fun getConfig(
        @Path("spotId")
        spotId: String,
        @Path("postId")
        postId: String
    ): Deferred<Response<ConfigRemote>>

    /**
     * Refreshes the current user's token and returns the updated user data. Like the other user
     * calls here, it sends the post id in the x-post-id header rather than in the path. Its result
     * type is Deferred of the model directly, not wrapped in a Retrofit Response, so a non-success
     * HTTP status surfaces as an error when the result is awaited instead of as a value the caller
     * can inspect.
     */
    @POST("user/refresh-token")
    fun refreshUserToken(
        @Header("x-post-id")
        postId: String
    ): Deferred<UserRemote>

    /* ------------------------------------------------------------------
     * SSO / Authentication
     * ------------------------------------------------------------------ */

    /**
     * Starts the SSO authentication process.
     */
    @POST("user/sso/start")
    fun startSSO(
        @Header("x-post-id")
        postId: String,
        @Body
        startSSORequest: StartSSORequest
    ): Deferred<StartSSORemote>

    /**
     * Completes the SSO authentication process.
     */
    @POST("user/sso/complete")
    fun completeSSO(
        @Header("x-post-id")
        postId: String,
        @Body
        completeSSORequest: CompleteSSORequest
    ): Deferred<CompleteSSORemote>
}
