/*
 * Returns the repository's user id, or an empty string when it is null.
 */
package landaZo.core.domain.usecase

import landaZo.core.domain.repository.UserRepository

internal class GetUserIdUseCase constructor(
    private val userRepository: UserRepository
) {

    suspend fun execute(): String = userRepository.getUserId().orEmpty()

}
