package callbacks

import landaZo.common.SpotException

/**
 * Receives the result of an SDK call, or the SpotException that ended it.
 */
interface ResponseCallback<T> {
    fun onSuccess(response: T)
    fun onError(exception: SpotException)
}
