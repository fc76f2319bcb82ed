/*
 * Wraps the post and user ids in one request object and forwards them to the repository's unfollow
 * call.
 */
package landaZo.core.domain.usecase

import landaZo.core.data.remote.model.responses.LandaZoResponse
import landaZo.core.domain.repository.FollowRepository

/** Makes the current user stop following another user. */
internal class UnFollowUseCase(private val profileRepository: FollowRepository) {

    class UnFollowRequest(val postId: String, val userId: String)

    /**
     * The response goes back to the caller unchecked.
     */
    suspend operator fun invoke(request: UnFollowRequest): LandaZoResponse<Unit> =
        profileRepository.unFollow(request.postId, request.userId)
}
