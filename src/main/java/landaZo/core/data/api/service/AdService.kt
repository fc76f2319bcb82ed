package landaZo.core.data.api.service

import kotlinx.coroutines.Deferred
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.POST
import landaZo.core.data.remote.model.AbDataRemote
import landaZo.core.data.remote.model.AdConfigRemote
import landaZo.core.data.remote.model.AdConfigRequest

/**
 * Retrofit service interface for fetching advertisement-related data from the remote API.
 */
internal interface AdService {
    /**
     * Retrieves the ad configuration for a post.
     */
    @POST("ads_config")
    fun getAdsConfig(
        @Header("x-post-id")
        postId: String,
        @Body
        body: AdConfigRequest
    ): Deferred<Response<AdConfigRemote>>

    /**
     * Retrieves A/B test group assignments.
     */
    @GET("config/ab_test")
    fun getAbTestGroups(
        @Header("x-post-id")
        postId: String
    ): Deferred<AbDataRemote>
}
