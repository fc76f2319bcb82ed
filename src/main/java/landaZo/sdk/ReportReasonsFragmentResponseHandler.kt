package landaZo.sdk

import android.content.Intent
import callbacks.ResponseCallback
import landaZo.core.data.remote.model.responses.LandaZoResponse

/**
 * Handles LandaZoResponse of an Intent despite the Fragment in its name. The sdk converts errors
 * before they are delivered.
 */
private class ReportReasonsFragmentResponseHandler(
    private val callback: ResponseCallback<Intent>,
    private val sdk: LandaZoSdk
) : ((LandaZoResponse<Intent>) -> Unit) {
    /**
     * Exactly one of onSuccess or onError runs. An exhaustive `when` forces new response subtypes
     * to be handled here.
     */
    override fun invoke(response: LandaZoResponse<Intent>) = when (response) {
        is LandaZoResponse.Success -> callback.onSuccess(response.data)
        is LandaZoResponse.Error -> callback.onError(sdk.toLandaZoError(response.error))
    }
}
