package landaZo.sdk

import android.content.Intent
import callbacks.ResponseCallback
import landaZo.core.data.remote.model.responses.LandaZoResponse

/**
 * Same adapter as the Fragment one, but for an Intent; errors are converted by the sdk before
 * reaching the callback.
 */
private class CommentCreationIntentResponseHandler(
    private val callback: ResponseCallback<Intent>,
    private val sdk: LandaZoSdk
) : ((LandaZoResponse<Intent>) -> Unit) {
    /**
     * Success passes response.data through unchanged. Error is mapped with sdk.toLandaZoError
     * before onError receives it.
     */
    override fun invoke(response: LandaZoResponse<Intent>) = when (response) {
        is LandaZoResponse.Success -> callback.onSuccess(response.data)
        is LandaZoResponse.Error -> callback.onError(sdk.toLandaZoError(response.error))
    }
}
