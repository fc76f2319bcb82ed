/*
 * Reports a user status lookup to a ResponseCallback typed as Any. It hands over one field of the
 * response rather than the response object.
 */
package landaZo.sdk

import callbacks.ResponseCallback
import landaZo.common.SpotException
import landaZo.common.model.UserStatusResponse
import landaZo.core.data.remote.model.responses.LandaZoResponse

internal class UserLoginStatusHandler(
    private val callback: ResponseCallback<Any>
) : (LandaZoResponse<UserStatusResponse>) -> Unit {

    override fun invoke(response: LandaZoResponse<UserStatusResponse>) {
        when (response) {
            is LandaZoResponse.Success -> {
                // Extract userStatus from UserStatusResponse
                callback.onSuccess(response.data.userStatus)
            }
            is LandaZoResponse.Error -> {
                val error = response.error
                // Unlike the SSO handlers, this one has no try block, so exceptions from the
                // callback propagate to the caller of invoke.
                callback.onError(if (error is SpotException) error else SpotException(error))
            }
        }
    }
}
