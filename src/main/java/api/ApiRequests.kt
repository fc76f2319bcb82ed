package api

import ai.zalvilix.wire.common.api.ApiRequestBuilder
import ai.zalvilix.wire.common.session.UserSession

/** Starts requests to the social feed's API, as the thread screens name it. */
object ApiRequests {
    /** Starts a request of [session]'s user, whose response class the caller sets. */
    @JvmStatic
    fun create(session: UserSession): ApiRequestBuilder<Any?> = apiRequest(session)
}
