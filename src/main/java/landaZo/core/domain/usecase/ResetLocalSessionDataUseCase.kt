/*
 * Resets local session state in a single call. It first marks the login status as logged out, then
 * clears the stored session and user preferences. Finally it empties the user and ads
 * repositories.
 */
package landaZo.core.domain.usecase

import landaZo.core.data.source.preferences.SharedPreferencesProvider
import landaZo.core.domain.repository.AdsRepository
import landaZo.core.domain.repository.AuthorizationRepository
import landaZo.core.domain.repository.UserRepository
import landaZo.common.login.LoginStatus

internal class ResetLocalSessionDataUseCase internal constructor(private val sharedPreferencesProvider: SharedPreferencesProvider,
                                                                 private val authorizationRepository: AuthorizationRepository,
                                                                 private val userRepository: UserRepository,
                                                                 private val adsRepository: AdsRepository
) {

    /**
     * Lets an instance be called like a function; it delegates directly to execute.
     */
    suspend operator fun invoke() = execute()

    suspend fun execute() {
        authorizationRepository.setLoginStatus(LoginStatus.LOGOUT)
        sharedPreferencesProvider.clearSessionData()
        sharedPreferencesProvider.clearUserData()
        userRepository.clearUser()
        adsRepository.clear()
    }
}
