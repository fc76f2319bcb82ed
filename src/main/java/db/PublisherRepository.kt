package db

import ai.zalvilix.wire.common.api.ApiClient
import ai.zalvilix.wire.common.api.ApiRequestBuilder
import ai.zalvilix.wire.common.api.ApiSuccess
import ai.zalvilix.wire.common.session.UserSession
import ai.zalvilix.wire.models.Publisher
import ai.zalvilix.wire.models.responses.PublisherResponse

/** Looks publishers up for the user of [session] through the feed's API (`GET /publishers/ID`). */
class PublisherRepository(private val session: UserSession) {
    /** The publisher [id], or null when the API has none or can't be reached. */
    suspend fun getPublisher(id: String): Publisher? =
        (ApiClient.fetch(ApiRequestBuilder(session, PublisherResponse::class.java).get("/publishers/$id").build()) as? ApiSuccess)?.data?.publisher
}
