/*
 * Delivers the Fragment from a successful response to a ResponseCallback; otherwise it delivers a
 * SpotException built from the error.
 */
package landaZo.sdk

import androidx.fragment.app.Fragment
import callbacks.ResponseCallback
import landaZo.common.SpotException
import landaZo.core.data.remote.model.responses.LandaZoResponse

internal class PreConversationFragmentHandler(
    private val callback: ResponseCallback<Fragment>
) : (LandaZoResponse<Fragment>) -> Unit {

    override fun invoke(response: LandaZoResponse<Fragment>) {
        when (response) {
            is LandaZoResponse.Success -> {
                // No try block surrounds these calls, so an exception from the callback propagates
                // to whoever invoked this handler.
                callback.onSuccess(response.data)
            }
            is LandaZoResponse.Error -> {
                val error = response.error
                callback.onError(if (error is SpotException) error else SpotException(error))
            }
        }
    }
}
