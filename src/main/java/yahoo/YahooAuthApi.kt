package yahoo

import ai.zalvilix.wire.common.api.ApiClient
import ai.zalvilix.wire.common.api.ApiResponse
import ai.zalvilix.wire.common.session.UserSession
import ai.zalvilix.wire.models.responses.ConfirmAuthResponse

/** The API calls that trade a Yahoo sign-in's tokens for the social feed's sign-in. */
object YahooAuthApi {
    /** Attaches the Yahoo account to the signed-in user of [session]. */
    @JvmStatic
    @Suppress("UNUSED_PARAMETER")
    suspend fun confirmAuth(session: UserSession, current: UserSession, oauthToken: String, idToken: String): ApiResponse<ConfirmAuthResponse> =
        ApiClient.post("/auth/yahoo/confirm", mapOf("oauthToken" to oauthToken, "idToken" to idToken), ConfirmAuthResponse::class.java)

    /** Signs in with the Yahoo account. */
    @JvmStatic
    @Suppress("UNUSED_PARAMETER")
    suspend fun logIn(session: UserSession, oauthToken: String, idToken: String): ApiResponse<ConfirmAuthResponse> =
        ApiClient.post("/auth/yahoo/login", mapOf("oauthToken" to oauthToken, "idToken" to idToken), ConfirmAuthResponse::class.java)
}
