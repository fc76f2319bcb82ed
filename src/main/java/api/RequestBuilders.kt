package api

/** Starts a request of [session]'s user to the social feed's API, whose response class the caller sets. */
fun newRequestBuilder(session: ai.zalvilix.wire.common.session.UserSession): ai.zalvilix.wire.common.api.ApiRequestBuilder<Any?> =
    apiRequest(session)
