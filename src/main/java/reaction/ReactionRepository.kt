package reaction

import ai.zalvilix.wire.common.api.ApiClient

/** The reactions to articles, sent through [apiClient]. */
class ReactionRepository(private val apiClient: ApiClient)
