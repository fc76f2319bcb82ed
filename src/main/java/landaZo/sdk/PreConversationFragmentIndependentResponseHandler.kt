package landaZo.sdk

import androidx.fragment.app.Fragment
import callbacks.ResponseCallback
import landaZo.core.data.remote.model.responses.LandaZoResponse

/**
 * Delivers a pre-conversation Fragment or a translated LandaZoError to the callback, one call per
 * response.
 */
private class PreConversationFragmentIndependentResponseHandler(
    private val callback: ResponseCallback<Fragment>,
    private val sdk: LandaZoSdk
) : ((LandaZoResponse<Fragment>) -> Unit) {
    /**
     * Success forwards response.data as is. Error goes through sdk.toLandaZoError so the callback
     * never receives the raw error.
     */
    override fun invoke(response: LandaZoResponse<Fragment>) = when (response) {
        is LandaZoResponse.Success -> callback.onSuccess(response.data)
        is LandaZoResponse.Error -> callback.onError(sdk.toLandaZoError(response.error))
    }
}
