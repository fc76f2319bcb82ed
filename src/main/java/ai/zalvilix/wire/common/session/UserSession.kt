package ai.zalvilix.wire.common.session

import android.content.Context
import android.content.SharedPreferences

/**
 * The session of the app's user: signed out until a sign-in stores its data, with the user's
 * preferences kept on the device.
 */
class UserSession(private val context: Context) {
    /** What the session holds in memory for its screens. */
    val store = SessionStore()

    fun preferences(): SharedPreferences = context.getSharedPreferences("ai.zalvilix.wire.AUTH_PREFERENCES", Context.MODE_PRIVATE)

    val preferences: SharedPreferences get() = preferences()

    /** The social feed's token of the signed-in user, null when signed out. */
    val authToken: String? get() = preferences().getString(TOKEN_KEY, null)

    /** Drops the signed-in user's token. */
    fun signOut() {
        preferences().edit().remove(TOKEN_KEY).apply()
    }

    companion object {
        const val TOKEN_KEY = "auth_token"
    }
}
