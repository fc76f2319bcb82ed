package landaZo.core.sample.usecase

/*
 * The states that the SDK's flow use cases emit, in their two forms: Loading, then a Value or a
 * Failure; or SampleLoadingState, then a SampleSuccess or a SampleError.
 */

object Loading

data class Value<T>(val value: T)

data class Failure(val error: Throwable)

object SampleLoadingState

data class SampleSuccess<T>(val data: T)

/** No data; error is the cause when one is known. */
data class SampleError(val error: Throwable? = null)
