/*
 * Logs out for the given spot and clears local session data only on success. The repository's
 * response is returned unchanged, so a failed logout keeps the local session.
 */
package landaZo.core.domain.usecase

import landaZo.core.data.remote.model.responses.LandaZoResponse
import landaZo.core.domain.repository.AuthorizationRepository

internal class LogoutUseCase constructor(
    private val authorizationRepository: AuthorizationRepository,
    private val resetLocalSessionDataUseCase: ResetLocalSessionDataUseCase,
) {

    suspend fun execute(spotId: String): LandaZoResponse<Unit> {
        val response = authorizationRepository.logout(spotId)
        if (response is LandaZoResponse.Success) {
            resetLocalSessionDataUseCase.execute()
        }
        return response
    }

}
