package landaZo.core.android.preferences

import android.content.Context
import landaZo.core.LandaZoSdkManager
import landaZo.core.data.source.preferences.SharedPreferencesProvider

/**
 * Stores the SDK's session in the app's shared preferences, one file for the SDK.
 */
class SharedPreferencesManager(context: Context, override val spotId: String) : SharedPreferencesProvider {
    private val preferences = context.getSharedPreferences("landazo_sdk", Context.MODE_PRIVATE)

    override fun getAuthToken(): String? = preferences.getString(AUTH_TOKEN, null)

    override fun getSsoKey(): String? = preferences.getString(SSO_KEY, null)

    fun saveAuthToken(token: String?) = preferences.edit().putString(AUTH_TOKEN, token).apply()

    override fun clearCredentials() = preferences.edit().remove(AUTH_TOKEN).remove(SSO_KEY).apply()

    override fun clearSessionData() = preferences.edit().remove(SESSION_ID).apply()

    override fun getUserId(): String = preferences.getString(USER_ID, null).orEmpty()

    override fun clearUserData() = preferences.edit().remove(USER_ID).apply()

    fun saveSession(sessionId: String) = preferences.edit().putString(SESSION_ID, sessionId).apply()

    override fun isDarkModeEnabled(): Boolean = preferences.getBoolean(DARK_MODE, false)

    /** The language the host chose for the SDK's texts; null for the device's own. */
    fun getLanguageCode(): String? = preferences.getString(LANGUAGE_CODE, null)

    companion object {
        private const val DARK_MODE = "dark_mode"
        private const val LANGUAGE_CODE = "language_code"

        /** The preferences of the spot the SDK was set up for; null before it was. */
        fun getInstance(context: Context): SharedPreferencesManager? =
            LandaZoSdkManager.getInstance().sdkComponent?.preferences

        private const val AUTH_TOKEN = "auth_token"
        private const val SSO_KEY = "sso_key"
        private const val SESSION_ID = "session_id"
        private const val USER_ID = "user_id"
    }
}
