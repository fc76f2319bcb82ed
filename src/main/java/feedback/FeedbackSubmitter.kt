package feedback

import ai.zalvilix.wire.common.api.ApiRequest
import ai.zalvilix.wire.common.api.ApiRequestBuilder
import ai.zalvilix.wire.common.api.EmptyResponse
import ai.zalvilix.wire.common.api.Method
import ai.zalvilix.wire.common.session.UserSession
import ai.zalvilix.wire.models.SourceMapping

/** Sends a reader's feedback on an article to the feed's API. */
object FeedbackSubmitter {
    /** The request that tells whether the user of [session] wants more ([isPositive]) or less like [articleId], opened from [mapping]. */
    fun submit(session: UserSession, articleId: String, mapping: SourceMapping, isPositive: Boolean): ApiRequest<EmptyResponse> {
        val body = mapOf("source" to mapping.source.name, "source_id" to mapping.id, "positive" to isPositive).filterValues { it != null }
        return ApiRequestBuilder(session, EmptyResponse::class.java).method(Method.POST).path("/articles/$articleId/feedback").body(body).build()
    }
}
