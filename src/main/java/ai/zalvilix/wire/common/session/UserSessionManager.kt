package ai.zalvilix.wire.common.session

import android.content.Context

/** Holds the app's one user session. */
class UserSessionManager(context: Context) {
    private val session = UserSession(context.applicationContext)

    fun getSession(): UserSession = session
}
