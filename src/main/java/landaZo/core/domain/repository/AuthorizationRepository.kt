/*
 * Declares the sign-in calls: SSO start and completion, token refresh, logout, and a login status
 * that is saved and watched as LiveData. setLoginStatus and observeLoginStatus only forward to
 * saveLoginStatus and getLoginStatus.
 */
package landaZo.core.domain.repository

import androidx.lifecycle.LiveData
import landaZo.common.login.LoginStatus
import landaZo.core.data.remote.model.responses.CompleteSSORemote
import landaZo.core.data.remote.model.responses.LandaZoResponse
import landaZo.core.data.remote.model.responses.StartSSORemote
import landaZo.core.domain.model.User

interface AuthorizationRepository {
    suspend fun completeSso(ssoToken: String): LandaZoResponse<CompleteSSORemote>
    fun saveLoginStatus(loginStatus: LoginStatus)
    fun setLoginStatus(loginStatus: LoginStatus) = saveLoginStatus(loginStatus)
    suspend fun refreshUserToken(spotId: String): LandaZoResponse<User>
    /**
     * A null token becomes an empty string, so refreshToken(null) calls refreshUserToken("").
     */
    suspend fun refreshToken(token: String?): LandaZoResponse<User> = refreshUserToken(token.orEmpty())
    suspend fun startSso(ssoKey: String, spotId: String, redirectUrl: String?): LandaZoResponse<StartSSORemote>
    suspend fun logout(spotId: String): LandaZoResponse<Unit>
    fun getLoginStatus(): LiveData<LoginStatus>
    fun observeLoginStatus(): LiveData<LoginStatus> = getLoginStatus()
}
