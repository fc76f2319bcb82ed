package api

/** A request to the social feed's API, as the group screens name it. */
typealias ApiRequest<T> = ai.zalvilix.wire.common.api.ApiRequest<T>

/** The HTTP method of a request to the social feed's API. */
typealias HttpMethod = ai.zalvilix.wire.common.api.Method

/** Starts a request of [session]'s user to the social feed's API, whose response class the caller sets. */
fun apiRequest(session: ai.zalvilix.wire.common.session.UserSession): ai.zalvilix.wire.common.api.ApiRequestBuilder<Any?> =
    ai.zalvilix.wire.common.api.ApiRequestBuilder(session, Any::class.java)

/** Starts a request of this session's user to the social feed's API, whose response class the caller sets. */
fun ai.zalvilix.wire.common.session.UserSession.buildApi(): ai.zalvilix.wire.common.api.ApiRequestBuilder<Any?> = apiRequest(this)
