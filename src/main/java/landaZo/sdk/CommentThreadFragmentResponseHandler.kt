package landaZo.sdk

import android.content.Intent
import callbacks.ResponseCallback
import landaZo.core.data.remote.model.responses.LandaZoResponse

/**
 * Handles LandaZoResponse of an Intent despite the Fragment in its name. Each response triggers
 * exactly one callback method.
 */
private class CommentThreadFragmentResponseHandler(
    private val callback: ResponseCallback<Intent>,
    private val sdk: LandaZoSdk
) : ((LandaZoResponse<Intent>) -> Unit) {
    /**
     * Exhaustive `when` over Success and Error. Adding a response subtype breaks compilation here
     * until a branch is added.
     */
    override fun invoke(response: LandaZoResponse<Intent>) = when (response) {
        is LandaZoResponse.Success -> callback.onSuccess(response.data)
        is LandaZoResponse.Error -> callback.onError(sdk.toLandaZoError(response.error))
    }
}
