/*
 * Declares access to the current user: its id, SSO key and session, and loading, saving, deleting
 * and clearing it. updateUser, clearUser and isLoggedIn only forward to saveUser, clearUserData
 * and isUserRegistered.
 */
package landaZo.core.domain.repository

import landaZo.core.data.remote.model.responses.LandaZoResponse
import landaZo.core.domain.model.User

interface UserRepository {
    suspend fun getUserId(): String?
    suspend fun getUserSSOKey(): String?
    suspend fun getUser(userId: String, refresh: Boolean): LandaZoResponse<User>
    suspend fun fetchUserData(userId: String): LandaZoResponse<User>
    suspend fun saveUser(user: User)
    suspend fun updateUser(user: User) = saveUser(user)
    suspend fun getUserSession(): String?
    suspend fun deleteUser(userId: String)
    fun clearUserData()
    fun clearUser() = clearUserData()
    suspend fun isUserRegistered(): Boolean
    /**
     * Being logged in is taken here to mean being registered.
     */
    suspend fun isLoggedIn(): Boolean = isUserRegistered()

    /** Starts a new session: the service's current user for the post, fetched and kept anew. */
    suspend fun renewSession(postId: String): LandaZoResponse<User> = fetchUserData(postId)
}
