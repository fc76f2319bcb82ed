package session

import ai.zalvilix.wire.common.session.UserSession
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.fragment.app.Fragment

/** The user session of the app that [fragment] belongs to. */
fun userSession(fragment: Fragment): UserSession = UserSessionProvider.get(fragment)

/** The user session of the app that this screen belongs to. */
val Fragment.userSession: UserSession get() = UserSessionProvider.get(this)

/** The user session that the content draws for: the app's session. */
val LocalUserSession = staticCompositionLocalOf { com.bumptech.glide.CurrentUserSession.y() }
