/*
 * Delegates authorization work to a remote and a local data source. Single sign-on start and
 * completion, token refresh and logout go to the remote source, while login status is written to
 * and observed from the local source. A refresh for a registered user also stores the logged-in
 * status, which getLoginStatus observers then see.
 */
package landaZo.core.data.repository

import androidx.lifecycle.LiveData
import landaZo.common.login.LoginStatus
import landaZo.core.data.remote.model.requests.CompleteSSORequest
import landaZo.core.data.remote.model.requests.StartSSORequest
import landaZo.core.data.remote.model.responses.CompleteSSORemote
import landaZo.core.data.remote.model.responses.LandaZoResponse
import landaZo.core.data.remote.model.responses.StartSSORemote
import landaZo.core.data.source.authorization.AuthorizationDataSource
import landaZo.core.data.source.authorization.AuthorizationLocalDataSource
import landaZo.core.domain.model.User
import landaZo.core.domain.repository.AuthorizationRepository

internal class AuthorizationRepositoryImpl(
    private val authorizationRemoteDataSource: AuthorizationDataSource,
    private val authorizationLocalDataSource: AuthorizationLocalDataSource,
) : AuthorizationRepository {
    override suspend fun completeSso(ssoToken: String): LandaZoResponse<CompleteSSORemote> {
        val completeSSORequest = CompleteSSORequest(ssoToken)
        // Completion always uses the fixed spot id "default", unlike startSso and
        // refreshUserToken, which take the caller's spot id.
        return authorizationRemoteDataSource.completeSSO("default", completeSSORequest)
    }

    override fun saveLoginStatus(loginStatus: LoginStatus) {
        authorizationLocalDataSource.saveLoginStatus(loginStatus)
    }

    override suspend fun refreshUserToken(spotId: String): LandaZoResponse<User> {
        val response = authorizationRemoteDataSource.refreshUserToken(spotId)
        // Only a successful refresh for a registered user changes the stored status. Errors and
        // unregistered users leave it as it was, and the response is returned unchanged either
        // way.
        if (response is LandaZoResponse.Success && response.data.registered) {
            saveLoginStatus(LoginStatus.LOGGEDIN)
        }
        return response
    }

    override suspend fun startSso(
        ssoKey: String,
        spotId: String,
        redirectUrl: String?,
    ): LandaZoResponse<StartSSORemote> {
        val startSSORequest = StartSSORequest(ssoKey, redirectUrl)
        return authorizationRemoteDataSource.startSSO(spotId, startSSORequest)
    }

    override suspend fun logout(spotId: String) = authorizationRemoteDataSource.logout(spotId)

    override fun getLoginStatus(): LiveData<LoginStatus> = authorizationLocalDataSource.getLoginStatus()
}
