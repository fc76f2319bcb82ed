/*
 * Turns a Config response into a plain completion signal. The Config itself is dropped, and only
 * success or a SpotException reaches the optional callback.
 */
package landaZo.sdk

import callbacks.CompletionCallback
import landaZo.common.SpotException
import landaZo.core.data.remote.model.responses.LandaZoResponse
import landaZo.core.domain.model.config.Config

internal class InitResponseHandler(
    private val callback: CompletionCallback?
) : (LandaZoResponse<Config>) -> Unit {

    override fun invoke(response: LandaZoResponse<Config>) {
        // With no callback, the response is ignored entirely, including any error.
        val cb = callback ?: return

        try {
            when (response) {
                is LandaZoResponse.Success -> cb.onSuccess()
                is LandaZoResponse.Error -> {
                    val error = response.error
                    cb.onError(if (error is SpotException) error else SpotException(error))
                }
            }
        } catch (e: Exception) {
            // The safe call reaches the same object as cb, which is non-null by this point. An
            // exception from cb.onSuccess therefore also lands in onError.
            callback?.onError(if (e is SpotException) e else SpotException(e))
        }
    }
}
