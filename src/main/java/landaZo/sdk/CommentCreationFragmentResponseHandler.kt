package landaZo.sdk

import androidx.fragment.app.Fragment
import callbacks.ResponseCallback
import landaZo.core.data.remote.model.responses.LandaZoResponse

/**
 * Adapts a LandaZoResponse of a Fragment to the ResponseCallback, so each result reaches exactly
 * one of onSuccess or onError.
 */
private class CommentCreationFragmentResponseHandler(
    private val callback: ResponseCallback<Fragment>,
    private val sdk: LandaZoSdk
) : ((LandaZoResponse<Fragment>) -> Unit) {
    /**
     * This `when` is an expression, so it must be exhaustive; a new LandaZoResponse subtype will
     * not compile until it is handled here.
     */
    override fun invoke(response: LandaZoResponse<Fragment>) = when (response) {
        is LandaZoResponse.Success -> callback.onSuccess(response.data)
        is LandaZoResponse.Error -> callback.onError(sdk.toLandaZoError(response.error))
    }
}
