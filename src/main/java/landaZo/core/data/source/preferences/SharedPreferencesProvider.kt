package landaZo.core.data.source.preferences

/**
 * The SDK's stored session: spot, credentials and the current session's data.
 */
interface SharedPreferencesProvider {
    val spotId: String
    fun getAuthToken(): String?
    fun getSsoKey(): String?
    fun clearCredentials()
    fun clearSessionData()
    fun clearUserData()
    fun isDarkModeEnabled(): Boolean

    /** Whether the host signs users in through SSO: it has handed the SDK an SSO key. */
    fun isSsoEnabled(): Boolean = getSsoKey() != null

    /** The stored user's id; empty without one. */
    fun getUserId(): String
}
