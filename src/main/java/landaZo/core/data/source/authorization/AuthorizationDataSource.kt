/*
 * Authorization calls, each taking a token first: logout, a token refresh that yields a User, and
 * the two SSO steps with their request bodies. Each result is a LandaZoResponse that holds either
 * the data or the error.
 */
package landaZo.core.data.source.authorization

import landaZo.core.data.remote.model.requests.CompleteSSORequest
import landaZo.core.data.remote.model.requests.StartSSORequest
import landaZo.core.data.remote.model.responses.CompleteSSORemote
import landaZo.core.data.remote.model.responses.LandaZoResponse
import landaZo.core.data.remote.model.responses.StartSSORemote
import landaZo.core.domain.model.User

interface AuthorizationDataSource {
    suspend fun logout(token: String): LandaZoResponse<Unit>
    suspend fun refreshUserToken(token: String): LandaZoResponse<User>
    suspend fun completeSSO(token: String, request: CompleteSSORequest): LandaZoResponse<CompleteSSORemote>
    suspend fun startSSO(token: String, request: StartSSORequest): LandaZoResponse<StartSSORemote>
}
