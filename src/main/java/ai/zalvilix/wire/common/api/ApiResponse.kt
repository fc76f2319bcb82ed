package ai.zalvilix.wire.common.api

/** The outcome of a request to the social feed's API. */
sealed interface ApiResponse<out T>
