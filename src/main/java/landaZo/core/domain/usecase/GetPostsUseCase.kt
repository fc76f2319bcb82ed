/*
 * Pages through a user's posts via the follow repository. The instance keeps a cursor and user id
 * between calls, so loadNext continues from the last successful page of the last getPosts call.
 */
package landaZo.core.domain.usecase

import landaZo.core.data.remote.model.responses.LandaZoResponse
import landaZo.core.domain.model.Cursor
import landaZo.core.domain.model.Post
import landaZo.core.domain.repository.FollowRepository

internal class GetPostsUseCase(private val profileRepository: FollowRepository) {

    data class PostsParams(
        val postId: String,
        val userId: String
    )

    /**
     * This starts at offset 0 with 8 posts per page. It is replaced only on success, so after an
     * error the next call requests the same page again.
     */
    private var cursor = Cursor(offset = 0,count = 8, hasNext = true)
    private var userId = ""

    suspend operator fun invoke(params: PostsParams): LandaZoResponse<List<Post>> = getPosts(params)

    suspend fun getPosts(params: PostsParams): LandaZoResponse<List<Post>> {
        userId = params.userId
        return when(val response = profileRepository.getPosts(params.postId, userId, cursor)) {
            is LandaZoResponse.Success -> {
                cursor = response.data.cursor
                LandaZoResponse.Success(response.data.posts)
            }
            is LandaZoResponse.Error -> LandaZoResponse.Error(response.error)
        }
    }

    /**
     * When the cursor reports no more pages, an error is returned without any request. Otherwise
     * the user id stored by the previous getPosts is reused.
     */
    suspend fun loadNext(postId: String): LandaZoResponse<List<Post>> = if (cursor.hasNext) {
        getPosts(PostsParams(postId, userId))
    } else LandaZoResponse.Error(Exception("hasNext==false -> There is no posts!"))

}
