package session

import ai.zalvilix.wire.application.AppComponent
import ai.zalvilix.wire.common.session.UserSession
import androidx.fragment.app.Fragment
import app.AppProvider

/** The user session of the app that a screen belongs to. */
object UserSessionProvider {
    @JvmStatic
    @Suppress("UNUSED_PARAMETER")
    fun get(fragment: Fragment): UserSession = (AppProvider.getAppComponent() as AppComponent).userSessionManager().getSession()
}

/** The session of the signed-in user that this screen needs. */
fun Fragment.requireAuth(): UserSession = UserSessionProvider.get(this)
