package coil

import com.quatador.mobile.ads.yahooaxidmanager.client.AxidRequest
import com.quatador.mobile.ads.yahooaxidmanager.status.UPSError
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler

/**
 * The exception handler of one UPS axid request: a failure
 * that escapes the request coroutine, such as an I/O error, is reported as a request error.
 */
class AxidRequestExceptionHandler(private val request: AxidRequest) :
    AbstractCoroutineContextElement(CoroutineExceptionHandler), CoroutineExceptionHandler {
    override fun handleException(context: CoroutineContext, exception: Throwable) {
        request.reportFailure(UPSError(UPSError.Type.SERVICE_REQUEST_ERROR, "UPS Request Error", exception))
    }
}
