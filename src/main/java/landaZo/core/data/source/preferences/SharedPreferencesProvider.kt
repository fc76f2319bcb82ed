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
}
