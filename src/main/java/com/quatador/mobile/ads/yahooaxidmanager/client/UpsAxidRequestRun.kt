package com.quatador.mobile.ads.yahooaxidmanager.client

import com.quatador.mobile.ads.yahooaxidmanager.status.UPSError
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicInteger
import kotlin.jvm.internal.Ref
import retrofit2.HttpException

/**
 * One attempt of a UPS axid request: a successful answer goes to the waiting caller and ends the
 * request; a failed one is asked again on the request's scheduler after the next back-off delay
 * ([taskRef] holds the task to run again), and after the last delay the failure is reported.
 */
suspend fun upsRequestForAxid(
    request: AxidRequest,
    cancelledFlag: Ref.ObjectRef<AtomicBoolean>,
    attemptCounter: Ref.ObjectRef<AtomicInteger>,
    taskRef: Ref.ObjectRef<*>
) {
    val response = request.requestAxid()
    if (response.isSuccessful) {
        cancelledFlag.element.set(true)
        request.upsResponseListener.onUpsResponse(response.body())
        return
    }
    val attempt = attemptCounter.element.getAndIncrement()
    if (attempt < request.retryBackOffMilliSeconds.size) {
        request.executor.schedule(
            taskRef.element as Runnable, request.retryBackOffMilliSeconds[attempt], TimeUnit.MILLISECONDS
        )
    } else {
        request.reportFailure(
            UPSError(UPSError.Type.SERVICE_CONNECTION_ERROR, "UPS Connection Error", HttpException(response)),
            response.code()
        )
    }
}
