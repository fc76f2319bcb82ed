/*
 * Gates response handling on a cancellation flag and turns two kinds of request failure into
 * telemetry reports. Retrofit calls onResponse or onFailure. onResponse forwards to the subclass's
 * handleResponse only while cancelled is false. onFailure first refreshes that flag from the call
 * and then reports the failure. Failure reporting reads the item, URL, source and latency from
 * CallbackListener, so concrete callbacks must also be CallbackListener instances.
 */
package com.dratemex.mobile.client.android.sapiMediaItemProvider.retrofit

import com.google.gson.JsonSyntaxException
import com.quatador.mobile.ads.sponsoredmoments.utils.SponsoredMomentsLogger
import com.dratemex.mobile.client.android.mediaitemprovider.data.VideoApiFailureData
import com.dratemex.mobile.client.android.sapiMediaItemProvider.data.SapiMediaItem
import java.io.UnsupportedEncodingException
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

abstract class BaseRetrofitCallback<T>() :
    Callback<T> {
    /**
     * This is preset through the secondary constructor and overwritten from the call on failure.
     * While it is true, onResponse drops responses.
     */
    var cancelled: Boolean = false
    constructor(cancelled: Boolean) : this() {
        this.cancelled = cancelled
    }
    abstract fun handleResponse(
        call: Call<T>,
        response: Response<T>
    )
    abstract val requestId: Long

    override fun onFailure(call: Call<T>, e: Throwable) {
        // Copying the call's state here blocks any later onResponse and switches
        // createTraceContext to the 128-bit form.
        cancelled = call.isCanceled
        val callbackListener = this as CallbackListener<*>
        SponsoredMomentsLogger.logDebug(BaseRetrofitCallbackTags.TAG, "onFailure call " + call + " throwable: " + e)
        // Only encoding errors and JSON parse errors are reported. Any other throwable is only
        // logged at debug level above.
        when (e) {
            is UnsupportedEncodingException -> {
                SponsoredMomentsLogger.logError(BaseRetrofitCallbackTags.TAG, "Encoding unsupported", e)
                val videoAPITelemetryListener = callbackListener.telemetryListenerRef.get()
                // The reference may yield null, and in that case the failure goes through
                // notifyVideoApiCalled instead.
                if (videoAPITelemetryListener != null) {
                    videoAPITelemetryListener.onVideoApiError(
                        callbackListener.mSapiMediaItem,
                        VideoApiFailureData(callbackListener.mUrl, "20", e.stackTraceToString(), callbackListener.videoSrc)
                    )
                } else {
                    callbackListener.notifyVideoApiCalled(callbackListener.mSapiMediaItem, callbackListener.networkLatency, 200, null, "")
                }
            }
            is JsonSyntaxException -> {
                SponsoredMomentsLogger.logError(BaseRetrofitCallbackTags.TAG, "ERROR parsing JSON", e)
                val videoAPITelemetryListener = callbackListener.telemetryListenerRef.get()
                if (videoAPITelemetryListener != null) {
                    videoAPITelemetryListener.onVideoApiError(
                        callbackListener.mSapiMediaItem,
                        VideoApiFailureData(callbackListener.mUrl, "22", e.stackTraceToString(), callbackListener.videoSrc)
                    )
                } else {
                    callbackListener.notifyVideoApiCalled(callbackListener.mSapiMediaItem, callbackListener.networkLatency, 200, null, "")
                }
            }
        }
    }

    abstract fun deliverMediaItems(sapiMediaItemArrayList: ArrayList<SapiMediaItem>)

    override fun onResponse(
        call: Call<T>,
        response: Response<T>
    ) {
        if (!cancelled) {
            handleResponse(call, response)
        } else {
            SponsoredMomentsLogger.logDebug(BaseRetrofitCallbackTags.TAG, "onResponse called after response cancelled")
        }
    }

    fun createTraceContext(): com.datadog.trace.api.DDTraceId {
        return if (cancelled) {
            // Division binds tighter than shl, so epoch seconds go to the first argument shifted
            // into its upper 32 bits, and requestId is the second argument. For example, 5000 ms
            // gives 5 shl 32 = 21474836480.
            com.datadog.trace.api.DD128bTraceId.from(System.currentTimeMillis() / 1000L shl 32, requestId)
        } else {
            com.datadog.trace.api.DD64bTraceId.from(requestId)
        }
    }
}
