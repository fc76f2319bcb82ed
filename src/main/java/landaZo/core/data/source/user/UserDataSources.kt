/*
 * Gets a user from the service by id and keeps the current user in memory. The local session is
 * that user's id, so it is null while no user is held.
 */
package landaZo.core.data.source.user

import landaZo.core.data.remote.model.responses.LandaZoResponse
import landaZo.core.domain.model.User

interface UserRemoteDataSource {
    suspend fun getUser(id: String): LandaZoResponse<User?>
}

interface UserLocalDataSource {
    fun getUser(): User?
    fun saveUser(user: User)
    fun getUserSession(): String?
    fun deleteUser(userId: String)
    fun clearUser()
}

/**
 * Keeps the current user in memory; the session is the current user's id.
 */
class UserLocalDataSourceImpl : UserLocalDataSource {
    @Volatile
    private var user: User? = null

    override fun getUser(): User? = user

    override fun saveUser(user: User) {
        this.user = user
    }

    override fun getUserSession(): String? = user?.id

    override fun deleteUser(userId: String) {
        // Clears only when the held user's id matches, so a call with another id keeps the current
        // user.
        if (user?.id == userId) user = null
    }

    override fun clearUser() {
        user = null
    }
}
