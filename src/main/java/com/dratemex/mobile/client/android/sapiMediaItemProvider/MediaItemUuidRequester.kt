/*
 * Builds a fetch request for a media item, without sending it, using either the item's single id
 * or its id list, as chosen by requestType. t() casts the inherited fields to the item, the
 * telemetry listener and the response listener. It passes an id list and the item to d.q, then
 * wraps that result with the retrofit service, a SapiResponseCallback built from the same values,
 * and the item's network headers. t() only builds the request; it does not execute it.
 */
package com.dratemex.mobile.client.android.sapiMediaItemProvider

import com.bumptech.glide.d
import com.facebook.imagepipeline.memory.r
import com.quatador.mobile.ads.sponsoredmoments.utils.SponsoredMomentsLogger
import com.dratemex.mobile.client.android.mediaitemprovider.api.VideoAPITelemetryListener
import com.dratemex.mobile.client.android.sapiMediaItemProvider.data.SapiMediaItem
import com.dratemex.mobile.client.android.sapiMediaItemProvider.retrofit.RetrofitClients
import com.dratemex.mobile.client.android.sapiMediaItemProvider.retrofit.SapiMediaItemFetchRequest
import com.dratemex.mobile.client.android.sapiMediaItemProvider.retrofit.SapiMediaItemRequest
import com.dratemex.mobile.client.android.sapiMediaItemProvider.retrofit.SapiResponseCallback
import com.dratemex.mobile.client.android.sapiMediaItemProvider.utils.DisplayUtils

class MediaItemUuidRequester(mediaItem: SapiMediaItem,
                             videoAPITelemetryListener: VideoAPITelemetryListener,
                             mediaItemResponseListener: r,
                             private val requestType: Int) :
        androidx.compose.runtime.SapiRequesterBase(mediaItem, videoAPITelemetryListener, mediaItemResponseListener)  {

    /**
     * Returns null only when requestType is 0 and the identifier or its id is missing; every other
     * type reaches a branch that builds a request.
     */
    override fun t(): SapiMediaItemRequest? {
        val sapiMediaItem = b_4 as SapiMediaItem
        val videoAPITelemetryListener = c_2 as VideoAPITelemetryListener
        val mediaItemResponseListener = d_2 as r

        // type 0 fetches the item by its single id, any other type by its id list
        if (requestType == 0) {
            SponsoredMomentsLogger.logDebug("MediaItemUUidRequester", "getMediaItemFetchRequest $this")
            var fetchRequest: SapiMediaItemFetchRequest? = null

            val identifier = sapiMediaItem.sapiMediaItemIdentifier
            // Without an identifier or id, no request is built and the null fetchRequest is
            // returned.
            if (identifier != null && identifier.id != null) {
                if (!sapiMediaItem.isDisplaySizeIgnored) {
                    DisplayUtils.getMaxScreenDimension()
                }
                // listOfNotNull wraps the single id in a one-element list, e.g. id "abc" gives
                // ["abc"].
                val defUrl = d.q(listOfNotNull(sapiMediaItem.sapiMediaItemIdentifier?.id), sapiMediaItem)
                // requireNotNull throws IllegalArgumentException with this message when no
                // retrofit service is set, so the service must be initialised before t() runs.
                val sapiService = requireNotNull(RetrofitClients.retrofitService) {
                    "SapiOkHttp.init() must be called before getSapiService()"
                }
                // networkHeaders!! throws NullPointerException when the item carries no headers,
                // so every item reaching here needs a header map.
                fetchRequest = SapiMediaItemFetchRequest(sapiService,
                        defUrl,
                        SapiResponseCallback(sapiMediaItem,
                                mediaItemResponseListener,
                                videoAPITelemetryListener,
                                defUrl),
                        sapiMediaItem.networkHeaders!!)
            }

            return fetchRequest
        }

        var fetchRequest: SapiMediaItemFetchRequest? = null

        val uuidList = sapiMediaItem.sapiMediaItemIdentifier?.uuidList
        DisplayUtils.getMaxScreenDimension()

        // A null or empty id list still yields a request, built from an empty list instead of
        // returning null.
        if (uuidList.isNullOrEmpty()) {
            val defUrl = d.q(ArrayList(), sapiMediaItem)
            val sapiService = requireNotNull(RetrofitClients.retrofitService) {
                "SapiOkHttp.init() must be called before getSapiService()"
            }
            fetchRequest = SapiMediaItemFetchRequest(sapiService,
                    defUrl,
                    SapiResponseCallback(sapiMediaItem,
                            mediaItemResponseListener,
                            videoAPITelemetryListener,
                            defUrl),
                    sapiMediaItem.networkHeaders!!)
        } else {
            // uuidList is non-empty here, so the let always runs; it only narrows the nullable
            // type.
            uuidList?.let { it ->
                val defUrl = d.q(it, sapiMediaItem)
                val sapiService = requireNotNull(RetrofitClients.retrofitService) {
                    "SapiOkHttp.init() must be called before getSapiService()"
                }
                fetchRequest = SapiMediaItemFetchRequest(sapiService,
                        defUrl,
                        SapiResponseCallback(sapiMediaItem,
                                mediaItemResponseListener,
                                videoAPITelemetryListener,
                                defUrl),
                        sapiMediaItem.networkHeaders!!)
            }
        }

        return fetchRequest
    }
}
