/*
 * Clears local login state, then starts a single sign-on exchange and turns its result into a
 * StartSSOResponse. execute marks login as pending and wipes stored user, credentials and session
 * data. It then updates the session and calls startSso with the spot id, session id and optional
 * email. Errors pass through, and a returned user is saved and marked logged in.
 */
package landaZo.core.domain.usecase

import base.UseCase as o
import com.google.android.exoplayer2.util.ConversationSpotId
import landaZo.common.login.LoginStatus
import landaZo.common.model.StartSSOResponse
import landaZo.core.android.preferences.SharedPreferencesManager
import landaZo.core.data.remote.RemoteMappers
import landaZo.core.data.remote.model.responses.LandaZoResponse
import landaZo.core.data.source.preferences.SharedPreferencesProvider
import landaZo.core.domain.exceptions.EmptyUserException
import landaZo.core.domain.repository.AuthorizationRepository
import landaZo.core.domain.repository.UserRepository

class StartSSOUseCase(
    private val authorizationRepository: AuthorizationRepository,
    private val userRepository: UserRepository,
    sharedPreferencesManager: SharedPreferencesManager,
    private val sessionManager: SessionUseCase
) : o() {
    private val preferencesManager: SharedPreferencesProvider = sharedPreferencesManager
    class StartSSOParams(val email: String?) {
        /**
         * Every params instance shares this fixed session id, used both for the session update and
         * for startSso.
         */
        val sessionId = "default"
    }

    suspend fun execute(params: StartSSOParams): LandaZoResponse<StartSSOResponse> {
        // The wipe runs before the remote call, so a failed startSso leaves login pending with
        // local data already cleared.
        authorizationRepository.setLoginStatus(LoginStatus.PENDING_LOGIN)
        userRepository.clearUserData()
        preferencesManager.clearCredentials()
        preferencesManager.clearSessionData()
        sessionManager.sessionRepository.updateSession(params.sessionId, true)

        val responseStartSSO = authorizationRepository.startSso(
            ConversationSpotId.value,
            params.sessionId,
            params.email
        )
        return when (responseStartSSO) {
            is LandaZoResponse.Error -> LandaZoResponse.Error(responseStartSSO.error)
            is LandaZoResponse.Success -> {
                val data = responseStartSSO.data

                // A non-empty email with no returned user counts as failure; with a null or empty
                // email, a missing user still gives Success.
                if (!params.email.isNullOrEmpty() && data.user == null) {
                    return LandaZoResponse.Error(EmptyUserException())
                }

                data.user?.let { user ->
                    authorizationRepository.setLoginStatus(LoginStatus.LOGGEDIN)
                    val mappedUser = RemoteMappers.UserMapper.map(user)
                    userRepository.saveUser(mappedUser)
                }
                LandaZoResponse.Success(
                    StartSSOResponse(data.autoComplete, data.codeA, data.success)
                )
            }
        }
    }
}
