/*
 * Base Retrofit callback that reads the status, size and latency headers from a response, hands
 * parsed items to a response listener and reports success or failure to a telemetry listener.
 * handleResponse fills responseCode, responseLength and networkLatency, and subclasses then pass
 * these to notifyVideoApiCalled, so subclasses must call it first. Stream requests also copy two
 * headers into the source item's extras.
 */
package com.dratemex.mobile.client.android.sapiMediaItemProvider.retrofit

import com.quatador.mobile.ads.sponsoredmoments.utils.SponsoredMomentsLogger
import com.dratemex.mobile.client.android.mediaitemprovider.api.MediaItemResponseListener
import com.dratemex.mobile.client.android.mediaitemprovider.api.VideoAPITelemetryListener
import com.dratemex.mobile.client.android.mediaitemprovider.data.VideoApiFailureData
import com.dratemex.mobile.client.android.mediaitemprovider.data.VideoApiSuccessData
import com.dratemex.mobile.client.android.sapiMediaItemProvider.data.SapiMediaItem
import retrofit2.Call
import retrofit2.Response
import java.lang.ref.WeakReference

open abstract class CallbackListener<T> (val mSapiMediaItem : SapiMediaItem,
                                      videoAPITelemetryListener: VideoAPITelemetryListener,
                                      val mMediaItemResponseListener: MediaItemResponseListener,
                                      val mUrl: String,
                                      val videoSrc : String)
    : BaseRetrofitCallback<T>() {

    /**
     * Set by handleResponse; until then the code is 0 and the latency is 0.
     */
    var responseCode = 0
    var responseLength: String? = null
    var networkLatency: Long = 0

    /**
     * Held weakly so that the callback does not keep the telemetry listener alive; once the
     * listener is collected, every report is dropped without an error.
     */
    val telemetryListenerRef = WeakReference<VideoAPITelemetryListener>(videoAPITelemetryListener)

    /** The request's trace id: when this callback was made for it. */
    override val requestId: Long = System.currentTimeMillis()

    /** Hands parsed items to the response listener. */
    override fun deliverMediaItems(sapiMediaItemArrayList: ArrayList<SapiMediaItem>) {
        mMediaItemResponseListener.onMediaItemsAvailable(sapiMediaItemArrayList)
    }

    override fun handleResponse(call: Call<T>, response: Response<T>) {
        val rawResponse = response.raw()
        val headers = rawResponse.headers
        responseCode = rawResponse.code

        // Only stream-endpoint URLs copy the skt and y-rid headers, each only when it is present
        // and non-empty; nothing is stored if extras is null.
        if (mUrl.contains("/video/sapi/streams/")) {
            val skt = headers["skt"]
            if(skt?.isNotEmpty() == true) {
                mSapiMediaItem.extras?.put("skt", skt)
            }
            val yrid = headers["y-rid"]
            if(yrid?.isNotEmpty() == true) {
                mSapiMediaItem.extras?.put("y-rid", yrid)
            }
        }

        // Stays null when the Content-Length header is absent; telemetry then sends an empty string in its
        // place.
        responseLength = headers["Content-Length"]

        var latency = headers["Latency"]

        // A missing Latency header gives -1; otherwise the header text is parsed as a Long, for
        // example "120" gives 120.
        networkLatency = latency?.toLong() ?: -1L

        // A failed status is only logged here; telling the response listener is left to
        // subclasses.
        if (!rawResponse.isSuccessful) {
            SponsoredMomentsLogger.error(CallbackListenerTags.TAG, "onResponse response code: $responseCode error: ${response.errorBody()?.toString() ?: "null"}")
        }
    }

    fun notifyVideoApiCalled(item: SapiMediaItem, latency: Long, code: Int, length: String?, jsonStr : String?) {
        val listener = telemetryListenerRef.get()
        listener?.let {
            val data = VideoApiSuccessData(mUrl, latency, code, length ?: "", jsonStr, videoSrc)
            it.onVideoApiCalled(item, data)
        }
    }

    /**
     * Status "100" counts as success. Every other item, including one with a null status (sent as
     * an empty string), yields its own failure report. Each report is filed against the source
     * item mSapiMediaItem and names the parsed item's content id in its message.
     */
    fun reportErrorItems(parsedItems: ArrayList<SapiMediaItem>?) {
        if (!parsedItems.isNullOrEmpty()) {
            for (parsedItem in parsedItems) {
                if ("100" != parsedItem.statusCode) {
                    val listener = telemetryListenerRef.get()
                    listener?.let {
                        val data = VideoApiFailureData(mUrl, parsedItem.statusCode ?: "", "Sapi returned error for " + parsedItem.contentId, videoSrc)
                        it.onVideoApiError(mSapiMediaItem, data)
                    }
                }
            }
        }
    }
}
