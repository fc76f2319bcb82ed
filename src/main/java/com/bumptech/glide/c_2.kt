package com.bumptech.glide

import ai.zalvilix.wire.common.fragment.WireFragment
import ai.zalvilix.wire.common.session.UserSession
import ai.zalvilix.wire.login.BirthdayPickerFragment
import ai.zalvilix.wire.login.NuxHandler

/** Under its shrunk name, a helper of the social feed's sign-in. */
object c_2 {
    /** Finds the screen that a signed-in [session] opens on. */
    @JvmStatic
    fun z0(session: UserSession): StartScreenResolver = StartScreenResolver(session)

    /** The screen that a session opens on after sign-in: onboarding while it is not done, else none. */
    class StartScreenResolver(private val session: UserSession) {
        /** The first onboarding screen, or null when the main screen opens; [onboardingV2] picks no other flow here. */
        @Suppress("UNUSED_PARAMETER")
        fun resolve(onboardingV2: Boolean?): WireFragment? = if (NuxHandler.isDone(session)) null else BirthdayPickerFragment()
    }
}
