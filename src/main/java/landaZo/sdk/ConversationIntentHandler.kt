/*
 * Routes the outcome of a request that yields an Intent to a ResponseCallback, calling one
 * callback method per invocation.
 */
package landaZo.sdk

import android.content.Intent
import callbacks.ResponseCallback
import landaZo.common.SpotException
import landaZo.core.data.remote.model.responses.LandaZoResponse

internal class ConversationIntentHandler(
    private val callback: ResponseCallback<Intent>
) : (LandaZoResponse<Intent>) -> Unit {

    override fun invoke(response: LandaZoResponse<Intent>) {
        when (response) {
            is LandaZoResponse.Success -> {
                callback.onSuccess(response.data)
            }
            is LandaZoResponse.Error -> {
                val error = response.error
                // A SpotException error is reused as is, so its own details reach the callback.
                // Any other throwable is wrapped in a new SpotException.
                callback.onError(if (error is SpotException) error else SpotException(error))
            }
        }
    }
}
