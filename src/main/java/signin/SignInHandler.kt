package signin

import ai.zalvilix.wire.application.AppComponent
import ai.zalvilix.wire.login.LoginHandler
import ai.zalvilix.wire.models.User
import android.content.Context
import app.AppProvider

/** Stores a sign-in in the app's session, as [LoginHandler] does. */
class SignInHandler {
    /** Stores the social feed's [token] and the Yahoo account's tokens of [authResult]. */
    @Suppress("UNUSED_PARAMETER")
    suspend fun signIn(context: Context, token: String, authResult: YahooAuthResult, account: User?, entries: Map<String, Any>?, experiments: Map<String, Any>?) {
        LoginHandler((AppProvider.getAppComponent() as AppComponent).userSessionManager().getSession())
            .handleLogin(token, authResult, account, entries, experiments)
    }

    companion object {
        @JvmField
        val INSTANCE = SignInHandler()
    }
}
