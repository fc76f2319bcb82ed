package landaZo.core.data.remote.datasource

import java.io.IOException
import landaZo.common.exceptions.SPNoInternetConnectionException
import landaZo.common.exceptions.SPServerErrorException
import landaZo.core.data.remote.model.responses.LandaZoResponse
import retrofit2.HttpException

/**
 * A failed request as the SDK reports it: an unreachable server is no connection, an error
 * status a server error, anything else itself.
 */
internal fun Exception.toErrorResponse(): LandaZoResponse.Error = LandaZoResponse.Error(
    when (this) {
        is HttpException -> SPServerErrorException(code(), message(), response()?.errorBody())
        is IOException -> SPNoInternetConnectionException()
        else -> this
    }
)
