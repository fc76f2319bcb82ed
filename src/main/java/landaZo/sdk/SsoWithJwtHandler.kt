/*
 * Adapts a StartSSOResponse result for a callback that expects SsoWithJwtResponse, building the
 * new object on success. Errors are reported as SpotException, including Exceptions raised while
 * building the object or dispatching.
 */
package landaZo.sdk

import callbacks.ResponseCallback
import landaZo.common.SpotException
import landaZo.common.model.SsoWithJwtResponse
import landaZo.common.model.StartSSOResponse
import landaZo.core.data.remote.model.responses.LandaZoResponse

internal class SsoWithJwtHandler(
    private val callback: ResponseCallback<SsoWithJwtResponse>
) : (LandaZoResponse<StartSSOResponse>) -> Unit {

    override fun invoke(response: LandaZoResponse<StartSSOResponse>) {
        try {
            when (response) {
                is LandaZoResponse.Success -> {
                    // Map startSSORes.autoComplete to ssoWithJwtRes.autoComplete
                    val ssoWithJwtRes = SsoWithJwtResponse(
                        response.data.autoComplete
                    )
                    // Only autoComplete is carried into the new response. If building it or
                    // onSuccess throws, the catch below calls onError, so onError can follow
                    // onSuccess for the same response.
                    callback.onSuccess(ssoWithJwtRes)
                }
                is LandaZoResponse.Error -> {
                    val error = response.error
                    callback.onError(if (error is SpotException) error else SpotException(error))
                }
            }
        } catch (e: Exception) {
            callback.onError(if (e is SpotException) e else SpotException(e))
        }
    }
}
