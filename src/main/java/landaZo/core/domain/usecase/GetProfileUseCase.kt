/*
 * Takes a post and user id pair and forwards it to the repository's profile call, giving back its
 * response unchanged.
 */
package landaZo.core.domain.usecase

import landaZo.core.data.remote.model.responses.LandaZoResponse
import landaZo.core.domain.model.Profile
import landaZo.core.domain.repository.FollowRepository

/** Loads a user's profile as the current user sees it. */
internal class GetProfileUseCase(private val profileRepository: FollowRepository) {

    /**
     * Both ids go to getProfile in this order.
     */
    class ProfileRequest(val postId: String, val userId: String)

    suspend operator fun invoke(request: ProfileRequest): LandaZoResponse<Profile> =
        profileRepository.getProfile(request.postId, request.userId)
}
