package ai.zalvilix.wire.common.api

/** A request that succeeded, with the response's [data]. */
class ApiSuccess<out T>(val data: T) : ApiResponse<T> {
    val value: T get() = data
}
