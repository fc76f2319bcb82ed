package ai.zalvilix.wire.threads

import ai.zalvilix.wire.common.api.ApiError
import ai.zalvilix.wire.common.api.ApiRequest

/**
 * The request's observe with its end handler under the name that the thread screens give it:
 * [onSuccess] hears the answer of a request that succeeds, [onError] why one fails, then
 * [onComplete] that it ended.
 */
fun <T> ApiRequest<T>.observe(onSuccess: (T) -> Unit = {}, onError: (ApiError) -> Unit = {}, onComplete: () -> Unit) =
    observe(onSuccess, onError, onFinish = onComplete)
