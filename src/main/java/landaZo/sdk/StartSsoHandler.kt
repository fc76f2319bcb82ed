/*
 * Passes a StartSSOResponse result unchanged to a ResponseCallback. The dispatch is guarded, so
 * Exceptions thrown along the way are also reported as SpotException.
 */
package landaZo.sdk

import callbacks.ResponseCallback
import landaZo.common.SpotException
import landaZo.common.model.StartSSOResponse
import landaZo.core.data.remote.model.responses.LandaZoResponse

internal class StartSsoHandler(
    private val callback: ResponseCallback<StartSSOResponse>
) : (LandaZoResponse<StartSSOResponse>) -> Unit {

    override fun invoke(response: LandaZoResponse<StartSSOResponse>) {
        try {
            when (response) {
                is LandaZoResponse.Success -> {
                    // When onSuccess throws, onError is called as well, so the callback may see
                    // both methods for one response.
                    callback.onSuccess(response.data)
                }
                is LandaZoResponse.Error -> {
                    val error = response.error
                    callback.onError(if (error is SpotException) error else SpotException(error))
                }
            }
        } catch (e: Exception) {
            callback.onError(if (e is SpotException) e else SpotException(e))
        }
    }
}
