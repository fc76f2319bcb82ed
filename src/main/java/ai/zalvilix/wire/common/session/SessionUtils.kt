package ai.zalvilix.wire.common.session

import androidx.fragment.app.Fragment
import session.UserSessionProvider

/** Finds the user session of a screen. */
object SessionUtils {
    @JvmStatic
    fun getSession(fragment: Fragment): UserSession = UserSessionProvider.get(fragment)

    @JvmStatic
    fun getUserSession(fragment: Fragment): UserSession = getSession(fragment)
}
