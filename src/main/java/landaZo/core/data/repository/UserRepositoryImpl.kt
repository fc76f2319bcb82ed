/*
 * Combines a remote and a local user source into one repository. Reads of the id, SSO key, session
 * and registration flag come only from the locally stored user. getUser returns the stored user
 * unless a refresh is asked for or none is stored, and in those cases it fetches the user
 * remotely. A successful fetch is saved locally before it is returned.
 */
package landaZo.core.data.repository

import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import landaZo.core.data.remote.model.responses.LandaZoResponse
import landaZo.core.data.source.user.UserLocalDataSource
import landaZo.core.data.source.user.UserRemoteDataSource
import landaZo.core.domain.exceptions.EmptyUserException
import landaZo.core.domain.model.User
import landaZo.core.domain.repository.UserRepository

internal class UserRepositoryImpl(
    private val userRemoteDataSource: UserRemoteDataSource,
    private val userLocalDataSource: UserLocalDataSource,
) : UserRepository {
    override suspend fun getUserId(): String? {
        return userLocalDataSource.getUser()?.id
    }

    override suspend fun getUserSSOKey(): String? {
        return userLocalDataSource.getUser()?.ssoPrimaryKey
    }

    /**
     * Only getUser takes this lock, so its check-then-fetch runs for one caller at a time; direct
     * calls to fetchUserData or saveUser bypass it.
     */
    private val mutex = Mutex()

    override suspend fun getUser(userId: String, refresh: Boolean): LandaZoResponse<User> {
        // locking our critical section
        mutex.withLock {
            val currentUser = userLocalDataSource.getUser()
            // Example: with refresh false and a stored user, no network call is made; with refresh
            // true, the user is fetched even when one is stored.
            return when {
                refresh -> fetchUserData(userId)
                currentUser != null -> LandaZoResponse.Success(currentUser)
                else -> fetchUserData(userId)
            }
        }
    }

    override suspend fun fetchUserData(userId: String): LandaZoResponse<User> = when (
        val userOrNull =
            userRemoteDataSource.getUser(userId)
    ) {
        is LandaZoResponse.Success -> {
            // A success whose data is null is turned into an EmptyUserException error instead.
            userOrNull.data?.let { user ->
                userLocalDataSource.saveUser(user)
                LandaZoResponse.Success(user)
            } ?: LandaZoResponse.Error(EmptyUserException())
        }
        is LandaZoResponse.Error -> {
            LandaZoResponse.Error(userOrNull.error)
        }
    }

    override suspend fun saveUser(user: User) {
        userLocalDataSource.saveUser(user)
    }

    override suspend fun getUserSession(): String? {
        return userLocalDataSource.getUserSession()
    }

    override suspend fun deleteUser(userId: String) {
        userLocalDataSource.deleteUser(userId)
    }

    override fun clearUserData() {
        userLocalDataSource.clearUser()
    }

    /**
     * False both when no user is stored and when its isRegistered is not true.
     */
    override suspend fun isUserRegistered(): Boolean = userLocalDataSource.getUser()?.isRegistered == true
}
