/*
 * Reports a Unit response to a CompletionCallback as a bare completion. Failures carried in the
 * response, and Exceptions thrown while dispatching, both reach onError as a SpotException.
 */
package landaZo.sdk

import callbacks.CompletionCallback
import kotlin.Unit
import landaZo.common.SpotException
import landaZo.core.data.remote.model.responses.LandaZoResponse

internal class LogoutResponseHandler(
    private val callback: CompletionCallback
) : (LandaZoResponse<Unit>) -> Unit {

    override fun invoke(response: LandaZoResponse<Unit>) {
        try {
            when (response) {
                is LandaZoResponse.Success -> {
                    callback.onSuccess()
                }
                is LandaZoResponse.Error -> {
                    val error = response.error
                    callback.onError(if (error is SpotException) error else SpotException(error))
                }
            }
        } catch (e: Exception) {
            // If onSuccess throws, onError follows it for the same response. An exception from
            // onError here is not caught again.
            callback.onError(if (e is SpotException) e else SpotException(e))
        }
    }
}
