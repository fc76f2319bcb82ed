package util

import ai.zalvilix.wire.common.api.EmptyResponse
import ai.zalvilix.wire.common.session.UserSession
import ai.zalvilix.wire.models.responses.MessageReactRequest
import api.ApiRequest
import api.HttpMethod
import api.apiRequest

/** The request that adds the reaction [reaction] of [session]'s user to the message [messageId]. */
fun reactToMessage(session: UserSession, messageId: String, reaction: String): ApiRequest<*> {
    val builder = apiRequest(session)
    builder.method(HttpMethod.POST)
    builder.responseClass(EmptyResponse::class.java)
    builder.path("/threads/messages/$messageId/react")
    builder.body(MessageReactRequest(reaction, true))
    return builder.build()
}
