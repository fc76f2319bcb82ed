/*
 * Sends one POST for recommended data through the Retrofit service and hands the answer
 * asynchronously to the inherited response listener. execute builds and enqueues the call, and
 * cancel aborts it.
 */
package com.dratemex.mobile.client.android.sapiMediaItemProvider.retrofit

import com.quatador.mobile.ads.sponsoredmoments.utils.SponsoredMomentsLogger
import com.dratemex.mobile.client.android.sapiMediaItemProvider.data.RequestBody
import com.dratemex.mobile.client.android.sapiMediaItemProvider.data.cgData.CGRecommendedData

class CGRecommendedRequest(
    private val sapiMediaItemService: SapiMediaItemService,
    url: String,
    callbackListener: SapiResponseCallback,
    headers: LinkedHashMap<String, String>,
    private val requestBody: RequestBody
) : SapiMediaItemRequest(url, callbackListener, headers) {
    companion object {
        internal val TAG = CGRecommendedRequest::class.java.simpleName
    }

    /**
     * Kept so that cancel can reach the enqueued call; before execute it is null, so cancel does
     * nothing.
     */
    private var call: retrofit2.Call<CGRecommendedData?>? = null
    override fun execute() {
        call = sapiMediaItemService.postMediaItem(networkHeaders, url, requestBody)
        val debugMsg = "CGRecommendedMediaItemsFetchRequest $url networkHeaders: $networkHeaders"
        SponsoredMomentsLogger.debug(TAG, debugMsg)

        // The inherited listener is cast without a check, so it must accept a CGRecommendedData
        // body.
        @Suppress("UNCHECKED_CAST")
        call?.enqueue(responseListener as retrofit2.Callback<CGRecommendedData?>)
    }

    override fun cancel() {
        call?.cancel()
    }
}
