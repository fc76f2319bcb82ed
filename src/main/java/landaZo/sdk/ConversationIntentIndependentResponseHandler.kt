package landaZo.sdk

import android.content.Intent
import callbacks.ResponseCallback
import landaZo.core.data.remote.model.responses.LandaZoResponse

/**
 * Intent counterpart of the independent conversation handler. The sdk converts the raw error
 * before the callback sees it.
 */
private class ConversationIntentIndependentResponseHandler(
    private val callback: ResponseCallback<Intent>,
    private val sdk: LandaZoSdk
) : ((LandaZoResponse<Intent>) -> Unit) {
    /**
     * Being an expression body, this `when` must cover every LandaZoResponse subtype or the build
     * fails.
     */
    override fun invoke(response: LandaZoResponse<Intent>) = when (response) {
        is LandaZoResponse.Success -> callback.onSuccess(response.data)
        is LandaZoResponse.Error -> callback.onError(sdk.toLandaZoError(response.error))
    }
}
