/*
 * Declares the profile service calls that the follow, unfollow and profile use cases forward to,
 * each keyed by post and user.
 */
package landaZo.core.domain.repository

import landaZo.core.data.remote.model.responses.LandaZoResponse
import landaZo.core.domain.model.Cursor
import landaZo.core.domain.model.PostsResponse
import landaZo.core.domain.model.Profile

/**
 * A user's profile activity as the profile service pages it.
 */
internal interface FollowRepository {
    /**
     * The cursor's offset and count pick which page of the user's activity comes back.
     */
    suspend fun getPosts(postId: String, userId: String, cursor: Cursor): LandaZoResponse<PostsResponse>

    suspend fun getProfile(postId: String, userId: String): LandaZoResponse<Profile>

    suspend fun follow(postId: String, userId: String): LandaZoResponse<Unit>

    suspend fun unFollow(postId: String, userId: String): LandaZoResponse<Unit>
}
