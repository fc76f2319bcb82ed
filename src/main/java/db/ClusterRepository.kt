package db

import ai.zalvilix.wire.common.api.ApiClient
import ai.zalvilix.wire.common.api.ApiRequestBuilder
import ai.zalvilix.wire.common.api.ApiSuccess
import ai.zalvilix.wire.common.session.UserSession
import ai.zalvilix.wire.models.ArticleGroup

/** Looks top stories clusters up for the user of [session] through the feed's API (`GET /article_groups/ID`). */
class ClusterRepository(private val session: UserSession) {
    /** The cluster [id], or null when the API has none or can't be reached. */
    suspend fun getCluster(id: String): ArticleGroup? =
        (ApiClient.fetch(ApiRequestBuilder(session, ArticleGroup::class.java).get("/article_groups/$id").build()) as? ApiSuccess)?.data
}
