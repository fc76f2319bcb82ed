package authapi

import ai.zalvilix.wire.common.api.ApiResponse
import ai.zalvilix.wire.common.session.UserSession
import ai.zalvilix.wire.models.responses.ConfirmAuthResponse
import yahoo.YahooAuthApi

/** The social feed's sign-in calls, under the names that the onboarding screens use. */
object PagerFactory {
    /** Confirms the Yahoo account's [idToken] and [accessToken] for the user of [session]. */
    @JvmStatic
    suspend fun confirmYahooAuth(session: UserSession, idToken: String, accessToken: String): ApiResponse<ConfirmAuthResponse> =
        YahooAuthApi.confirmAuth(session, session, accessToken, idToken)
}
