package ai.zalvilix.wire.common.session

import android.content.Context

/** Holds the app's one user session. */
class UserSessionManager(context: Context) {
    private val session = UserSession(context.applicationContext)

    fun getSession(): UserSession = session

    /** The session of the signed-in user, null while no one is signed in. */
    fun get(): UserSession? = session.takeIf { it.authToken != null }
}
