/*
 * Repeats a request with growing pauses and returns early on any non-error result or on an
 * SDK-disabled error.
 */
package landaZo.core.utils

import kotlinx.coroutines.delay
import landaZo.core.data.remote.model.responses.LandaZoResponse
import landaZo.core.domain.exceptions.SdkDisabledException

/**
 * Executes a function block with exponential backoff.
 */
internal suspend fun <T> executeWithRetry(
    retries: Int,
    initialDelay: Long,
    factor: Double,
    maxDelay: Long,
    request: () -> LandaZoResponse<T>
): LandaZoResponse<T> {
    var delayTime = initialDelay
    repeat(retries) {
        val result = request()
        if (result !is LandaZoResponse.Error) {
            return result
        }
        if (result.error is SdkDisabledException) {
            return result
        }
        delay(delayTime)
        // Example: initial delay 100, factor 2.0 and max delay 300 give waits of 100, 200, 300 and
        // 300.
        delayTime = (delayTime * factor).toLong().coerceAtMost(maxDelay)
    }
    // Up to retries + 1 calls run, and this last result is returned as it is.
    return request()
}
