package session

import ai.zalvilix.wire.common.session.UserSession
import androidx.fragment.app.Fragment

/** The user session of the app that this screen belongs to. */
fun Fragment.getUserSession(): UserSession = UserSessionProvider.get(this)
