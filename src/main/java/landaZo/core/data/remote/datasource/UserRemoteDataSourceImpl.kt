/*
 * Loads a user by id from the authorization service and wraps the mapped result in a
 * LandaZoResponse; any thrown exception becomes an error response instead.
 */
package landaZo.core.data.remote.datasource

import landaZo.core.data.api.service.AuthorizationService
import landaZo.core.data.remote.RemoteMappers.UserMapper
import landaZo.core.data.remote.model.responses.LandaZoResponse
import landaZo.core.data.source.user.UserRemoteDataSource

internal class UserRemoteDataSourceImpl(private val authorizationService: AuthorizationService):
    UserRemoteDataSource {
    override suspend fun getUser(id: String) = try {
        // If await returns null, the mapper is skipped and Success carries null.
        LandaZoResponse.Success(
            authorizationService.getUser(id).await()?.let { UserMapper.map(it) }
        )
    } catch (t: Exception) {
        t.toErrorResponse()
    }
}
