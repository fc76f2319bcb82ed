package ai.zalvilix.wire.common.api

/** A request that failed, with its [error]. */
class ApiFailure<out T>(val error: ApiError) : ApiResponse<T>
