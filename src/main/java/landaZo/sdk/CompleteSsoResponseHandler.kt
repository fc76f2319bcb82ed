/*
 * Reports the String result of completing SSO to a ResponseCallback. Any Exception raised while
 * dispatching is also routed to onError.
 */
package landaZo.sdk

import callbacks.ResponseCallback
import landaZo.common.SpotException
import landaZo.core.data.remote.model.responses.LandaZoResponse

/**
 * Adapts a LandaZoResponse into the ResponseCallback; the callback receives only SpotException,
 * with other throwables wrapped.
 */
internal class CompleteSsoResponseHandler(
    private val callback: ResponseCallback<String>
) : (LandaZoResponse<String>) -> Unit {

    override fun invoke(response: LandaZoResponse<String>) {
        // If callback.onSuccess itself throws, the catch below calls onError too, so the callback
        // can receive both methods for one response.
        try {
            when (response) {
                is LandaZoResponse.Success -> {
                    callback.onSuccess(response.data)
                }
                is LandaZoResponse.Error -> {
                    val error = response.error
                    callback.onError(if (error is SpotException) error else SpotException(error))
                }
            }
        } catch (e: Exception) {
            // An exception thrown by onError inside this catch is not caught again and reaches the
            // caller of invoke.
            callback.onError(if (e is SpotException) e else SpotException(e))
        }
    }
}
