package landaZo.sdk

import androidx.fragment.app.Fragment
import callbacks.ResponseCallback
import landaZo.core.data.remote.model.responses.LandaZoResponse

/**
 * Fragment-based adapter for report reasons. The sdk instance is used only to convert error
 * responses.
 */
private class ReportReasonsFragmentIndependentResponseHandler(
    private val callback: ResponseCallback<Fragment>,
    private val sdk: LandaZoSdk
) : ((LandaZoResponse<Fragment>) -> Unit) {
    /**
     * Success delivers the Fragment. Error is translated first, so the callback only ever sees
     * LandaZoError values.
     */
    override fun invoke(response: LandaZoResponse<Fragment>) = when (response) {
        is LandaZoResponse.Success -> callback.onSuccess(response.data)
        is LandaZoResponse.Error -> callback.onError(sdk.toLandaZoError(response.error))
    }
}
