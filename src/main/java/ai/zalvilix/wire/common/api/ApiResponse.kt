package ai.zalvilix.wire.common.api

/** The outcome of a request whose failure carries an [E] (the API's errors all have the [EmptyError] form). */
@Suppress("UNUSED_TYPEALIAS_PARAMETER")
typealias ApiResult<T, E> = ApiResponse<T>

/** The outcome of a request to the social feed's API. */
sealed interface ApiResponse<out T> {
    /** The answer of a request that succeeded; for one that failed, throws with the status. */
    fun value(): T = when (this) {
        is ApiSuccess -> data
        is ApiFailure -> throw IllegalStateException("the request failed with status ${error.statusCode}", error.cause)
    }
}
