package ai.zalvilix.wire.common.api

/** The outcome of a request to the social feed's API. */
sealed interface ApiResponse<out T> {
    /** The answer of a request that succeeded; for one that failed, throws with the status. */
    fun value(): T = when (this) {
        is ApiSuccess -> data
        is ApiFailure -> throw IllegalStateException("the request failed with status ${error.statusCode}", error.cause)
    }
}
