/*
 * Wraps the post and user ids in one request object and forwards them to the repository's follow
 * call.
 */
package landaZo.core.domain.usecase

import landaZo.core.data.remote.model.responses.LandaZoResponse
import landaZo.core.domain.repository.FollowRepository

/** Makes the current user follow another user. */
internal class FollowUseCase(private val profileRepository: FollowRepository) {

    class FollowRequest(val postId: String, val userId: String)

    /**
     * The response goes back to the caller unchecked.
     */
    suspend operator fun invoke(request: FollowRequest): LandaZoResponse<Unit> =
        profileRepository.follow(request.postId, request.userId)
}
