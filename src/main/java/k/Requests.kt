package k

import ai.zalvilix.wire.common.api.ApiRequest
import ai.zalvilix.wire.common.api.ApiRequestBuilder
import ai.zalvilix.wire.common.api.ApiResponse
import ai.zalvilix.wire.common.session.UserSession
import ai.zalvilix.wire.common.api.await as fetch

/** The HTTP method of a request to the social feed's API, as the highlight screens name it. */
typealias HttpMethod = ai.zalvilix.wire.common.api.Method

/** Starts a request of [session]'s user to the social feed's API, whose response class the caller sets. */
fun newRequest(session: UserSession): ApiRequestBuilder<Any> = ApiRequestBuilder(session, Any::class.java)

/** Sends [this] request and waits for its outcome, which its listener also hears. */
suspend fun <T> ApiRequest<T>.await(): ApiResponse<T> = fetch()
