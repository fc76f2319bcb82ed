/*
 * Refreshes the auth token through the authorization repository. Only a Success response causes
 * the returned user to be saved through the user repository. Any response, failure included, is
 * returned unchanged to the caller.
 */
package landaZo.core.domain.usecase

import landaZo.core.data.remote.model.responses.LandaZoResponse
import landaZo.core.domain.model.User
import landaZo.core.domain.repository.AuthorizationRepository
import landaZo.core.domain.repository.UserRepository

internal class RefreshUserTokenUseCase(
  private val authorizationRepository: AuthorizationRepository,
  private val userRepository: UserRepository
) {
  suspend fun execute(token: String?): LandaZoResponse<User> {
    val response = authorizationRepository.refreshToken(token)

    if (response is LandaZoResponse.Success) {
      userRepository.updateUser(response.data)
    }

    return response
  }
}
