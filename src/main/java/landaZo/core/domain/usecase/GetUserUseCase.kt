package landaZo.core.domain.usecase

import landaZo.core.data.remote.model.responses.LandaZoResponse
import landaZo.core.domain.model.User
import landaZo.core.domain.repository.UserRepository

/** The current user for a post: the one kept locally, else fetched. */
class GetUserUseCase(private val userRepository: UserRepository) {
    suspend fun getUser(postId: String, trackView: Boolean): LandaZoResponse<User> =
        userRepository.getUser(postId, false)

    suspend operator fun invoke(postId: String): LandaZoResponse<User> = getUser(postId, false)
}
