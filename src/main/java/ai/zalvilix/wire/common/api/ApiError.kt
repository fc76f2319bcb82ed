package ai.zalvilix.wire.common.api

/** Why a request failed: the response's status (0 when none came) and its parsed error body. */
class ApiError(val statusCode: Int, val body: Any?, val cause: Throwable? = null)
