/*
 * Sends a GET for one media item URL with the given headers and enqueues the response listener as
 * the Retrofit callback. execute stores the call so that cancel can stop it. Calling cancel before
 * execute does nothing. A second execute replaces the stored call, so only the newest call can be
 * cancelled.
 */
package com.dratemex.mobile.client.android.sapiMediaItemProvider.retrofit

import com.quatador.mobile.ads.sponsoredmoments.utils.SponsoredMomentsLogger
import com.dratemex.mobile.client.android.sapiMediaItemProvider.data.sapiMediaItemResponseItems.SapiMediaItemResponseMapper
import retrofit2.Call

class SapiMediaItemFetchRequest(    private val sapiMediaItemService: SapiMediaItemService, url: String,
                                    callbackListener: CallbackListener<*>,
                                    headers: Map<String, String>
) : SapiMediaItemRequest(url, callbackListener, headers) {
    private var call: Call<SapiMediaItemResponseMapper>? = null
    override fun cancel() {
        call?.cancel()
    }

    override fun execute() {
        SponsoredMomentsLogger.logInfo(SapiMediaItemFetchRequestTags.TAG, "SapiMediaItemFetchRequest $url networkHeaders: $networkHeaders")
        call = sapiMediaItemService.getMediaItem(
            networkHeaders,
            url
        )
        call?.enqueue(responseListener as CallbackListener<SapiMediaItemResponseMapper>)
    }
}
