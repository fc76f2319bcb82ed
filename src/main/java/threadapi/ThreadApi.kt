package threadapi

import ai.zalvilix.wire.common.api.ApiRequest
import ai.zalvilix.wire.common.session.UserSession
import ai.zalvilix.wire.models.Thread
import ai.zalvilix.wire.models.responses.MessagesResponse
import api.apiRequest

/** The thread requests of the social feed's API. */
object ThreadEndpoints {
    /** The messages of [threadId], newest first, from [cursor] on (from the newest when null). */
    @JvmStatic
    fun fetchMessages(session: UserSession, threadId: String, cursor: String?): ApiRequest<MessagesResponse> {
        val builder = apiRequest(session).get("/threads/$threadId/messages")
        if (cursor != null) builder.parameter("cursor", cursor)
        return builder.responseClass(MessagesResponse::class.java).build()
    }
}

/** Changes of a cached thread that a screen makes before the server answers. */
object ThreadMutations {
    /** The thread with its messages seen: it no longer counts as unread. */
    @JvmField
    val markSeen: (Thread) -> Thread = { it.copy(unseenCount = 0) }
}
