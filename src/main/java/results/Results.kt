package results

import ai.zalvilix.wire.common.api.ApiClient
import ai.zalvilix.wire.common.api.ApiError
import ai.zalvilix.wire.common.api.ApiFailure
import ai.zalvilix.wire.common.api.ApiSuccess
import ai.zalvilix.wire.common.session.UserSession

/** A request that failed, as [ApiFailure]. */
typealias Failure = ApiFailure<*>

/** A request that succeeded, as [ApiSuccess]. */
typealias Success<T> = ApiSuccess<T>

/** Logs a failed request's error. */
object ErrorLogger {
    @JvmStatic
    fun log(error: ApiError, session: UserSession, name: String) = ApiClient.logError(error, session, name)
}
