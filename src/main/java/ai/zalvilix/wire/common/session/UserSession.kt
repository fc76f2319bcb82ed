package ai.zalvilix.wire.common.session

import android.content.Context
import android.content.SharedPreferences

/**
 * The session of the app's user: signed out until a sign-in stores its data, with the user's
 * preferences kept on the device.
 */
class UserSession(private val context: Context) {
    fun preferences(): SharedPreferences = context.getSharedPreferences("ai.zalvilix.wire.AUTH_PREFERENCES", Context.MODE_PRIVATE)
}
