package landaZo.core.data.api.service

import kotlinx.coroutines.Deferred
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query
import landaZo.core.data.remote.model.PostsRemote
import landaZo.core.data.remote.model.ProfileRemote
import landaZo.core.data.remote.model.SingleUseTokenRemote
import landaZo.core.data.remote.model.requests.FollowRequest
import landaZo.core.data.remote.model.requests.SingleUseTokenRequest

/**
 * Retrofit service interface for handling user profile and token management.
 *
 * Groups endpoints like fetching user profile, following/unfollowing, and generating single-use tokens.
 */
internal interface ProfileService {
    /* ------------------------------------------------------------------
     * User Profile Management
     * ------------------------------------------------------------------ */

    /**
     * Fetches a page of the activity posts of a given user.
     */
    @GET("profile/user/{userId}/activity")
    fun getPosts(
        @Header("x-post-id")
        postId: String,
        @Path("userId")
        userId: String,
        @Query("offset")
        offset: Int,
        @Query("count")
        count: Int
    ): Deferred<PostsRemote>

    /**
     * Fetches the profile information of a given user.
     */
    @GET("profile/user/{userId}?data=base,summary,followers,followees,mutual")
    fun getProfile(
        @Header("x-post-id")
        postId: String,
        @Path("userId")
        userId: String
    ): Deferred<ProfileRemote>

    /**
     * Follows a specific user.
     */
    @POST("profile/followers")
    fun follow(
        @Header("x-post-id")
        postId: String,
        @Body
        followRequest: FollowRequest
    ): Deferred<Unit>

    /**
     * Unfollows a specific user by their ID.
     * */
    @POST("profile/followers/{userId}/delete")
    fun unFollow(
        @Header("x-post-id")
        postId: String,
        @Path("userId")
        userId: String
    ): Deferred<Unit>

    /**
     * Generates a single-use token.
     */
    @POST("profile/create-single-use-token")
    fun getSingleUseToken(
        @Header("x-post-id")
        postId: String,
        @Body
        singleUseTokenRequest: SingleUseTokenRequest
    ): Deferred<SingleUseTokenRemote>
}
