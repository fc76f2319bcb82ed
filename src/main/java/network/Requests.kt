package network

import ai.zalvilix.wire.common.session.UserSession

/** A request to the social feed's API, as the screens that subscribe to it name it. */
typealias Request = ApiCall

/** Starts a request of [session]'s user to the social feed's API. */
fun requestBuilder(session: UserSession): ApiRequestBuilder = apiRequest(session)
