/*
 * Fetches a user's posts and profile, changes follow state and requests single-use tokens from a
 * remote service, all keyed by a spot key and awaited inside suspend functions. Callers get a
 * response value instead of an exception, so they branch on the result type. Posts are converted
 * using the users list returned alongside them. No state is kept between calls besides the
 * injected service.
 */
package landaZo.core.data.remote.datasource

import landaZo.core.data.api.service.ProfileService
import landaZo.core.data.remote.PostMapper
import landaZo.core.data.remote.mapper.map
import landaZo.core.data.remote.model.requests.FollowRequest
import landaZo.core.data.remote.model.requests.SingleUseTokenRequest
import landaZo.core.data.remote.model.responses.LandaZoResponse
import landaZo.core.data.source.profile.ProfileDataSource
import landaZo.core.domain.model.Cursor
import landaZo.core.domain.model.Post
import landaZo.core.domain.model.PostsResponse
import landaZo.core.domain.model.Profile

/**
 * Remote implementation of ProfileDataSource; every method wraps its result in
 * LandaZoResponse.Success and turns any exception into the value from _COROUTINE.a.a.
 */
internal class ProfileRemoteDataSourceImpl(private val profileService: ProfileService) :
  ProfileDataSource {

  override suspend fun getPosts(spotKey: String, userId: String, cursor: Cursor): LandaZoResponse<PostsResponse> = try {
      val posts = ArrayList<Post>()
      val postsResponse = profileService
        .getPosts(spotKey, userId, cursor.offset, cursor.count)
        .await()
      // Posts the mapper returns null for are dropped, so the list keeps server order but may be
      // shorter; for example, 10 items with 2 unmappable yield 8 posts.
      postsResponse.items.forEach { post -> PostMapper.map(post, postsResponse.users)?.let { posts.add(it) } }
      val restCursor = postsResponse.cursor
      // The server's cursor is copied into the returned cursor, not the one passed in, so paging
      // continues from where the server says.
      val sdkCursor = Cursor(restCursor.offset, restCursor.count, restCursor.hasNext)
      LandaZoResponse.Success(
        PostsResponse(
          posts,
          sdkCursor
        )
      )
    } catch (e: Exception) {
      _COROUTINE.a.a(e)
    }

  override suspend fun getProfile(spotKey: String, userId: String): LandaZoResponse<Profile> =
    try {
      LandaZoResponse.Success(
        profileService
          .getProfile(spotKey, userId)
          .await()
          .map()
      )
    } catch (e: Exception) {
      _COROUTINE.a.a(e)
    }

  override suspend fun follow(spotKey: String, userId: String): LandaZoResponse<Unit> =
    try {
      // The awaited body is discarded; success means only that the call finished without an
      // exception.
      profileService.follow(spotKey, FollowRequest(userId)).await()
      LandaZoResponse.Success(Unit)
    } catch (e: Exception) {
      _COROUTINE.a.a(e)
    }

  override suspend fun unFollow(spotKey: String, userId: String): LandaZoResponse<Unit> =
    try {
      profileService.unFollow(spotKey, userId).await()
      LandaZoResponse.Success(Unit)
    } catch (e: Exception) {
      _COROUTINE.a.a(e)
    }

  override suspend fun getSingleUseToken(
    spotKey: String,
    userId: String,
    sessionToken: String
  ): LandaZoResponse<String> =
    try {
      // Only the token string is kept from the response body.
      LandaZoResponse.Success(
        profileService.getSingleUseToken(
          spotKey,
          SingleUseTokenRequest(userId, sessionToken)
        )
          .await()
          .singleUseToken
      )
    } catch (e: Exception) {
      _COROUTINE.a.a(e)
    }
}
