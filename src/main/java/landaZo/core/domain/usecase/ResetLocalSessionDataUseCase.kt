package landaZo.core.domain.usecase

import preferences.SharedPreferencesProvider
import repository.AdsRepository
import repository.AuthorizationRepository
import repository.UserRepository
import landaZo.common.login.LoginStatus

internal class ResetLocalSessionDataUseCase internal constructor(private val sharedPreferencesProvider: SharedPreferencesProvider,
                                                                 private val authorizationRepository: AuthorizationRepository,
                                                                 private val userRepository: UserRepository,
                                                                 private val adsRepository: AdsRepository
) {

    /**
     * Marks the login status as logged out before wiping stored session and user data, then clears
     * the in-memory user and ads state.
     */
    suspend fun execute() {
        authorizationRepository.setLoginStatus(LoginStatus.LOGOUT)
        sharedPreferencesProvider.clearSessionData()
        sharedPreferencesProvider.clearUserData()
        userRepository.clearUser()
        adsRepository.clear()
    }
}
