package callbacks

import landaZo.common.SpotException

/**
 * Told when an SDK call that returns nothing has finished, or the SpotException that ended it.
 */
interface CompletionCallback {
    fun onSuccess()
    fun onError(exception: SpotException)
}
