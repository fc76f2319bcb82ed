package session

import ai.zalvilix.wire.common.session.UserSession
import androidx.fragment.app.Fragment

/** The user session of the app that this screen belongs to. */
fun Fragment.requireUserSession(): UserSession = UserSessionProvider.get(this)

/** The session's one [T], made with its no-argument constructor the first time it is asked for. */
inline fun <reified T : Any> UserSession.findOrCreate(): T = findOrCreate(T::class.java)
