/*
 * Delivers the outcome of a request that yields an Intent to a ResponseCallback, calling exactly
 * one of onSuccess or onError on each invocation.
 */
package landaZo.sdk

import android.content.Intent
import callbacks.ResponseCallback
import landaZo.common.SpotException
import landaZo.core.data.remote.model.responses.LandaZoResponse

internal class CommentThreadIntentHandler(
    private val callback: ResponseCallback<Intent>
) : (LandaZoResponse<Intent>) -> Unit {

    override fun invoke(response: LandaZoResponse<Intent>) {
        when (response) {
            is LandaZoResponse.Success -> {
                callback.onSuccess(response.data)
            }
            is LandaZoResponse.Error -> {
                val error = response.error
                // An error that is already a SpotException passes through unchanged, and any other
                // throwable is wrapped. Nothing here catches exceptions thrown by the callback.
                callback.onError(if (error is SpotException) error else SpotException(error))
            }
        }
    }
}
