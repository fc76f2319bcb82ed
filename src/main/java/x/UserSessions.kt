package x

import ai.zalvilix.wire.common.session.UserSession
import androidx.fragment.app.Fragment
import session.userSession as sessionOf

/** The user session of the app that [fragment] belongs to, as the highlight screens name it. */
fun userSession(fragment: Fragment): UserSession = sessionOf(fragment)
