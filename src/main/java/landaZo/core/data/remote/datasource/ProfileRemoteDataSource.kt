/*
 * Wraps ProfileApi calls for following and unfollowing a user, loading a profile, listing a
 * profile's posts and fetching a single-use token, and turns the results into domain models inside
 * LandaZoResponse. The methods share no state except the injected api, so they can be called in
 * any order. getProfile merges the response's base and summary parts into one Profile. getPosts
 * maps each item through PostMapper, giving it the response's user list, and copies the paging
 * cursor across.
 */
package landaZo.core.data.remote.datasource

import mw.ProfileApi
import landaZo.core.data.remote.model.requests.FollowRequest
import landaZo.core.data.remote.model.responses.LandaZoResponse
import landaZo.core.domain.model.Cursor
import landaZo.core.domain.model.PostsResponse
import landaZo.core.domain.model.Profile
import tw.PostMapper
import yw.ResponseErrorMapper

/**
 * Every call catches Exception and returns ResponseErrorMapper.map(ex) instead of throwing, so
 * callers only ever see a LandaZoResponse; this catch also covers coroutine CancellationException.
 */
internal class ProfileRemoteDataSource(
    private val api: ProfileApi
) {
    suspend fun follow(profileUserId: String): LandaZoResponse<Unit> {
        return try {
            val request = FollowRequest(profileUserId)
            // profileUserId is passed both directly and inside FollowRequest. The call's result is
            // ignored, so success means only that no exception was thrown.
            api.follow(profileUserId, request)
            LandaZoResponse.Success(Unit)
        } catch (ex: Exception) {
            ResponseErrorMapper.map(ex)
        }
    }

    suspend fun getProfile(profileUserId: String): LandaZoResponse<Profile> {
        return try {
            // The same profileUserId fills both parameters of api.getProfile.
            val remote = api.getProfile(profileUserId, profileUserId)
            val profile = Profile(
                displayName = remote.base.displayName,
                imageId = remote.base.imageId,
                totalComments = remote.summary.totalComments,
                totalLikesReceived = remote.summary.totalLikesReceived,
                score = remote.base.score,
                followed = remote.base.followed,
                registered = remote.base.registered,
                privateProfile = remote.base.privateProfile,
                online = remote.base.isOnline
            )
            LandaZoResponse.Success(profile)
        } catch (ex: Exception) {
            ResponseErrorMapper.map(ex)
        }
    }

    suspend fun getPosts(
        profileId: String,
        offset: String?,
        count: Int?,
    ): LandaZoResponse<PostsResponse> {
        return try {
            val remote = api.getProfilePosts(profileId, offset, count)
            // Items for which PostMapper.map returns null are dropped, so posts can be shorter
            // than remote.items. For example, 10 items with 2 null mappings give 8 posts, while
            // the cursor still carries the remote offset and count unchanged.
            val posts = remote.items.mapNotNull { remotePost ->
                PostMapper.map(
                    post = remotePost,
                    users = remote.users
                )
            }

            return LandaZoResponse.Success(
                PostsResponse(
                    posts = posts,
                    cursor = Cursor(
                        offset = remote.cursor.offset,
                        count = remote.cursor.count,
                        hasNext = remote.cursor.hasNext,
                    )
                )
            )
        } catch (ex: Exception) {
            ResponseErrorMapper.map(ex)
        }
    }

    suspend fun unFollow(profileUserId: String): LandaZoResponse<Unit> {
        return try {
            // Unlike follow, no request object is built, and the same id is passed twice.
            api.unFollow(profileUserId, profileUserId)
            LandaZoResponse.Success(Unit)
        } catch (ex: Exception) {
            ResponseErrorMapper.map(ex)
        }
    }

    suspend fun getSingleUseToken(
        spotId: String,
        postId: String,
        userId: String,
    ): LandaZoResponse<String> {
        return try {
            // The token string is returned exactly as the api gives it, with no mapping.
            val token = api.getSingleUseToken(spotId, postId, userId)
            LandaZoResponse.Success(token)
        } catch (ex: Exception) {
            ResponseErrorMapper.map(ex)
        }
    }
}
