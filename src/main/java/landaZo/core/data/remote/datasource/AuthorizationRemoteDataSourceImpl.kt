/*
 * Forwards authorization calls (logout, token refresh, SSO start and completion) to
 * AuthorizationService and reports each outcome as a LandaZoResponse instead of throwing. Every
 * method awaits its service call inside a try expression and wraps the value in Success. Any
 * Exception raised while calling or awaiting becomes an error response through toErrorResponse.
 * Only the token refresh converts its payload, into a domain User; the SSO methods return the
 * remote models unchanged.
 */
package landaZo.core.data.remote.datasource

import landaZo.core.data.api.service.AuthorizationService
import landaZo.core.data.remote.RemoteMappers
import landaZo.core.data.remote.model.requests.CompleteSSORequest
import landaZo.core.data.remote.model.requests.StartSSORequest
import landaZo.core.data.remote.model.responses.CompleteSSORemote
import landaZo.core.data.remote.model.responses.LandaZoResponse
import landaZo.core.data.remote.model.responses.StartSSORemote
import landaZo.core.data.source.authorization.AuthorizationDataSource
import landaZo.core.domain.model.User

internal class AuthorizationRemoteDataSourceImpl(private val authorizationService: AuthorizationService) :
    AuthorizationDataSource {
    /**
     * Awaits logout only to know it finished; the response body is dropped and success is reported
     * as Unit.
     */
    override suspend fun logout(token: String): LandaZoResponse<Unit> = try {
        authorizationService.logout(token).await()
        LandaZoResponse.Success(Unit)
    } catch (e: Exception) {
        e.toErrorResponse()
    }

    override suspend fun refreshUserToken(token: String): LandaZoResponse<User> = try {
        // Mapping runs inside the try, so a failure while converting the payload to a User is also
        // returned as an error response rather than thrown.
        val user = RemoteMappers.UserMapper.mapUserObject(authorizationService.refreshUserToken(token).await())
        LandaZoResponse.Success(user)
    } catch (e: Exception) {
        e.toErrorResponse()
    }

    override suspend fun completeSSO(
        token: String,
        request: CompleteSSORequest
    ): LandaZoResponse<CompleteSSORemote> = try {
        val result = authorizationService.completeSSO(token, request).await()
        LandaZoResponse.Success(result)
    } catch (e: Exception) {
        e.toErrorResponse()
    }

    override suspend fun startSSO(
        token: String,
        request: StartSSORequest
    ): LandaZoResponse<StartSSORemote> = try {
        val result = authorizationService.startSSO(token, request).await()
        LandaZoResponse.Success(result)
    } catch (e: Exception) {
        e.toErrorResponse()
    }

}
