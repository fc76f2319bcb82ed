package ai.zalvilix.wire.login

import ai.zalvilix.wire.common.session.UserSession
import ai.zalvilix.wire.models.User

/** Stores a sign-in's data in the user's session. */
class LoginHandler(private val session: UserSession) {
    /** Stores the social feed's [token] and the Yahoo account's tokens; the profile, items and experiments stay with the caller. */
    @Suppress("UNUSED_PARAMETER")
    suspend fun handleLogin(token: String, yahooAuthResult: YahooAuthResult, profile: User?, items: Map<String, Any>?, experiments: Map<String, Any>?) {
        session.preferences().edit()
            .putString(UserSession.TOKEN_KEY, token)
            .putString(YAHOO_TOKEN_KEY, yahooAuthResult.oauthToken.value)
            .apply()
    }

    /**
     * Stores a confirmed sign-in's token, [oauth]; the Yahoo account's tokens when given. The
     * notification devices and experiments stay with the caller.
     */
    @Suppress("UNUSED_PARAMETER")
    suspend fun storeAuthData(
        oauth: String?,
        yahooAuthResult: YahooAuthResult?,
        notificationDeviceId: String?,
        notificationDeviceIdList: List<String>?,
        experiments: Map<String, Any>?,
    ) {
        session.preferences().edit()
            .putString(UserSession.TOKEN_KEY, oauth)
            .apply { if (yahooAuthResult != null) putString(YAHOO_TOKEN_KEY, yahooAuthResult.oauthToken.value) }
            .apply()
    }

    companion object {
        const val YAHOO_TOKEN_KEY = "yahoo_oauth_token"
    }
}
