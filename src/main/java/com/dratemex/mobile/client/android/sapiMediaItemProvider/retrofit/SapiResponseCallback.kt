/*
 * Handles the answer to either a recommended-content request or a media item request, chosen once
 * by which constructor built the callback. After the base class reads the headers, the body is
 * cast to the matching response type and parsed into media items. The items are then checked for
 * error statuses, reported to telemetry and posted to the main thread through an
 * EventDispatchTask.
 */
package com.dratemex.mobile.client.android.sapiMediaItemProvider.retrofit

import com.dratemex.mobile.client.android.MainThreadRunner
import com.dratemex.mobile.client.android.analytics.EventDispatchTask
import com.dratemex.mobile.client.android.mediaitemprovider.api.MediaItemResponseListener
import com.dratemex.mobile.client.android.mediaitemprovider.api.VideoAPITelemetryListener
import com.dratemex.mobile.client.android.mediaitemprovider.data.VideoApiSuccessData
import com.dratemex.mobile.client.android.sapiMediaItemProvider.config.SapiMediaItemProviderConfig
import com.dratemex.mobile.client.android.sapiMediaItemProvider.data.SapiMediaItem
import com.dratemex.mobile.client.android.sapiMediaItemProvider.data.cgData.CGRecommendedData
import com.dratemex.mobile.client.android.sapiMediaItemProvider.data.sapiMediaItemResponseItems.SapiMediaItemResponseMapper
import retrofit2.Call
import retrofit2.Response

/**
 * Retrofit callback that parses either CG recommended data or Sapi media item responses
 * and reports the results to the telemetry listener and on the main thread.
 */
class SapiResponseCallback : CallbackListener<Any?> {
    // 0 parses CG recommended data, 1 parses Sapi media item responses
    val responseType: Int

    /** The recommended items by id that a follow-up SAPI request asks for (`wrapper.a` kind 19). */
    @JvmField var j: HashMap<String, SapiMediaItem>? = null

    /**
     * Recommended-content mode; requestTag becomes mUrl, so telemetry and the base class's
     * stream-URL check see the tag in place of a URL.
     */
    constructor(item: SapiMediaItem,
                videoAPITelemetryListener: VideoAPITelemetryListener,
                responseListener: MediaItemResponseListener,
                requestTag: String,
                srcType: String)
            : super(item, videoAPITelemetryListener, responseListener, requestTag, srcType) {
        responseType = 0
    }

    /**
     * Media item mode; the url is kept as mUrl and the source type is fixed to "sapi".
     */
    constructor(sapiMediaItem: SapiMediaItem,
                videoResponseListener: MediaItemResponseListener,
                videoAPITelemetryListener: VideoAPITelemetryListener,
                url: String)
            : super(sapiMediaItem, videoAPITelemetryListener, videoResponseListener, url, "sapi") {
        responseType = 1
    }

    override fun handleResponse(call: Call<Any?>, response: Response<Any?>) {
        super.handleResponse(call, response)
        // In this mode telemetry is sent without a JSON string on both success and failure, but
        // only a successful response is dispatched to the main thread; on failure the method
        // returns right after telemetry.
        if (responseType == 0) {
            if (response.isSuccessful) {
                // The cast accepts a null body, which then leads to an empty dispatched list; a
                // body of any other type would throw ClassCastException.
                val recommendedData = response.body() as CGRecommendedData?
                this.notifyVideoApiCalled(mSapiMediaItem, networkLatency, responseCode, responseLength, null)
                val parsedItems = recommendedData?.toMediaItems(mSapiMediaItem)

                reportErrorItems(parsedItems)

                MainThreadRunner.runOnMainThread(EventDispatchTask(this, 4, parsedItems ?: emptyList<SapiMediaItem>(), false))
            } else {
                this.notifyVideoApiCalled(mSapiMediaItem, networkLatency, responseCode, responseLength, null)
            }
            return
        }
        if (response.isSuccessful) {
            val responseBody = response.body()

            val sapiMediaItemResponseMapper = responseBody as SapiMediaItemResponseMapper?
            val sapiConfig = SapiMediaItemProviderConfig.instance
            val parsedItems = sapiMediaItemResponseMapper?.parseMediaItems(
                mSapiMediaItem,
                sapiConfig, mSapiMediaItem.isAudioOnly
            )

            reportErrorItems(parsedItems)

            // Telemetry is reported for the first parsed item
            if (!parsedItems.isNullOrEmpty()) {
                val item = parsedItems[0]
                // The response's instrument section, turned to text, is sent as the telemetry
                // JSON; a successful response that parses to no items sends no success telemetry
                // at all.
                val jsonStr = sapiMediaItemResponseMapper?.query?.results?.instrument?.toString()

                this.notifyVideoApiCalled(item, networkLatency, responseCode, responseLength, jsonStr)
            }

            MainThreadRunner.runOnMainThread(EventDispatchTask(this, 4, parsedItems ?: emptyList<SapiMediaItem>(), false))
        } else {
            //call error
            val errorItems = ArrayList<SapiMediaItem>()
            // A failed call still posts an empty list through the same dispatch task that a
            // success with no items would use.
            MainThreadRunner.runOnMainThread(EventDispatchTask(this, 4, errorItems, false))

            val listener = telemetryListenerRef.get()
            listener?.let {
                val data = VideoApiSuccessData(mUrl, networkLatency, responseCode, responseLength ?: "", null, videoSrc)
                // Failure telemetry is sent as success data with a null item, since no item was
                // parsed; the code, latency and length come from the base class.
                it.onVideoApiCalled(null, data)
            }
        }
    }
}
