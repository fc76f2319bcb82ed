package landaZo.common.exceptions

import landaZo.common.SpotException
import okhttp3.ResponseBody

/**
 * The server answered with an error status; its code, message and body are kept.
 */
class SPServerErrorException(
    val code: Int,
    val errorMessage: String?,
    val errorBody: ResponseBody?
) : SpotException("Server error $code: $errorMessage")
