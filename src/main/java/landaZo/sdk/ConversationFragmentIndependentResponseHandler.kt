package landaZo.sdk

import androidx.fragment.app.Fragment
import callbacks.ResponseCallback
import landaZo.core.data.remote.model.responses.LandaZoResponse

/**
 * Routes a Fragment result to the callback. The sdk reference is needed only to translate errors
 * into the LandaZoError type.
 */
private class ConversationFragmentIndependentResponseHandler(
    private val callback: ResponseCallback<Fragment>,
    private val sdk: LandaZoSdk
) : ((LandaZoResponse<Fragment>) -> Unit) {
    /**
     * The callback receives either the Fragment or a converted error, never both, for each
     * invocation.
     */
    override fun invoke(response: LandaZoResponse<Fragment>) = when (response) {
        is LandaZoResponse.Success -> callback.onSuccess(response.data)
        is LandaZoResponse.Error -> callback.onError(sdk.toLandaZoError(response.error))
    }
}
