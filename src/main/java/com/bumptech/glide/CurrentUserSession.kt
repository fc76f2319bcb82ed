package com.bumptech.glide

import ai.zalvilix.wire.application.AppComponent
import ai.zalvilix.wire.common.session.UserSession
import app.AppProvider

/** Under its shrunk name, a helper of the social feed: the app's user session. */
object CurrentUserSession {
    @JvmStatic
    fun y(): UserSession = (AppProvider.getAppComponent() as AppComponent).userSessionManager().getSession()
}
