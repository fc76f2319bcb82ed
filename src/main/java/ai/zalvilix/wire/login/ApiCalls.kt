package ai.zalvilix.wire.login

import ai.zalvilix.wire.common.api.ApiClient
import ai.zalvilix.wire.common.api.ApiError
import ai.zalvilix.wire.common.api.ApiFailure
import ai.zalvilix.wire.common.api.ApiResponse
import ai.zalvilix.wire.common.api.ApiSuccess
import ai.zalvilix.wire.models.responses.EmailStatusResponse
import java.net.URLEncoder

/** The sign-in screens' requests to the social feed's API. */
object ApiCalls {
    /** Asks whether the e-mail sign-in whose link carries [token] has been confirmed. */
    suspend fun checkEmailStatus(client: ApiClient, token: String): ApiResponse<EmailStatusResponse> =
        client.send("GET", "/auth/email/status?token=" + URLEncoder.encode(token, "UTF-8"), null, EmailStatusResponse::class.java, null)
}

/** Runs [action] on the answer when the request succeeded. */
inline fun <T> ApiResponse<T>.onSuccess(action: (T) -> Unit): ApiResponse<T> {
    if (this is ApiSuccess) action(data)
    return this
}

/** Runs [action] on the error when the request failed. */
inline fun <T> ApiResponse<T>.onFailure(action: (ApiError) -> Unit): ApiResponse<T> {
    if (this is ApiFailure) action(error)
    return this
}
