/*
 * Builds a recommended-videos request for a media item, without sending it. The request is a
 * persisted query whose variables carry the item's id, locale, site, region, paging range and
 * image sizes, and it targets a base URL taken from the feature manager. Settings come from the
 * SapiMediaItemProviderConfig singleton. Headers start as a copy of the item's own and gain three
 * fixed entries. The response callback is wired to the listener held in responseListener.
 */
package com.dratemex.mobile.client.android.sapiMediaItemProvider

import android.text.TextUtils
import com.facebook.fresco.animation.bitmap.wrapper.a
import com.facebook.imagepipeline.memory.r
import com.quatador.mobile.ads.sponsoredmoments.utils.SponsoredMomentsLogger
import com.dratemex.mobile.client.android.mediaitemprovider.api.VideoAPITelemetryListener
import com.dratemex.mobile.client.android.sapiMediaItemProvider.data.RequestBody
import com.dratemex.mobile.client.android.sapiMediaItemProvider.data.SapiMediaItem
import com.dratemex.mobile.client.android.sapiMediaItemProvider.config.SapiMediaItemProviderConfig
import com.dratemex.mobile.client.android.sapiMediaItemProvider.retrofit.CGRecommendedRequest
import com.dratemex.mobile.client.android.sapiMediaItemProvider.retrofit.RetrofitClients
import com.dratemex.mobile.client.android.sapiMediaItemProvider.retrofit.SapiMediaItemRequest
import com.dratemex.mobile.client.android.sapiMediaItemProvider.retrofit.SapiResponseCallback
import java.util.Locale

internal class RecommendedMediaItemsRequester(sapiMediaItem: SapiMediaItem,
                                              videoAPITelemetryListener: VideoAPITelemetryListener,
                                              mediaItemResponseListener: r,
                                              private val start: Int,
                                              private val count: Int) :
        androidx.compose.runtime.SapiRequesterBase(sapiMediaItem, videoAPITelemetryListener, mediaItemResponseListener) {

    /**
     * Created once per requester from this instance and handed to every callback that t() builds.
     */
    private val responseListener = a(this, 19)

    /**
     * Each call builds a fresh callback, header map and body, so repeated calls give separate
     * request objects.
     */
    override fun t(): SapiMediaItemRequest {

        SponsoredMomentsLogger.logDebug("RecommendedMediaItemsRequester", "getMediaItemFetchRequest $this")
        val sapiMediaItem = b_4 as SapiMediaItem
        val videoAPITelemetryListener = c_2 as VideoAPITelemetryListener

        //add callback
        val contentGatewayConfig = SapiMediaItemProviderConfig.instance
        val baseUrl = contentGatewayConfig.featureManager.getContentGatewayRelatedVideoApiBaseUrl()
        val callback = SapiResponseCallback(sapiMediaItem, videoAPITelemetryListener, responseListener, baseUrl, "cg")

        // create the query map
        val providerConfig = SapiMediaItemProviderConfig.instance
        // The transform list holds one map with the item's height and width, and the feature
        // manager's operation order wrapped in a one-element list.
        val transformInputs = listOf(mapOf(
                "match" to "NEAREST",
                "resizeFillH" to sapiMediaItem.height,
                "resizeFillW" to sapiMediaItem.width,
                "operationOrder" to listOf(providerConfig.featureManager.getContentGatewayImageTransformOperationOrder())
        ))
        val isLicenseCheckNeeded = providerConfig.featureManager.contentGatewaySkipLicenceCheck
        // A missing identifier or id sends an empty uuid instead of failing. lang follows the
        // default locale, e.g. English (United States) gives "en-US". start and count from the
        // constructor go in unchanged.
        val variables = mapOf(
                "uuid" to (sapiMediaItem.sapiMediaItemIdentifier?.id ?: ""),
                "site" to providerConfig.site,
                "lang" to Locale.getDefault().toLanguageTag(),
                "region" to providerConfig.getRegion(),
                "polarisInstance" to providerConfig.contentGatewayConfig.polarisInstance(),
                "start" to start,
                "count" to count,
                "skipLicenseChecks" to isLicenseCheckNeeded,
                "transformInputs" to transformInputs,
                "device" to providerConfig.devType
        )
        val version = contentGatewayConfig.featureManager.contentGatewayVideoRequestVersion
        val queryString = contentGatewayConfig.featureManager.contentGatewayVideoRequestQuery

        // No query text is sent; the feature manager's version and query value travel only as
        // persistedQuery's version and sha256Hash.
        val extensions = mapOf("persistedQuery" to mapOf(
                "version" to version,
                "sha256Hash" to queryString)
        )

        // Create the http headers
        val clientHeader = contentGatewayConfig.contentGatewayConfig.clientHeader()
        // Copying leaves the item's own header map untouched. The puts below override same-named
        // keys from it, e.g. an item content-type of text/plain becomes application/json.
        val networkHeaders: LinkedHashMap<String, String> = LinkedHashMap(sapiMediaItem.networkHeaders)
        // An empty client header is only logged; the header is still set and the request is still
        // built and returned.
        if (TextUtils.isEmpty(clientHeader)) {
            SponsoredMomentsLogger.logError("CgRecommendedMediaItemsRequestFactory", "ContentGatewayConfig.clientHeader is empty; " +
                    "recommended-media request will be sent without a valid 'x-yahoo-cg-client-name' header and return no results. " +
                    "Call YVideoSdk.setContentGatewayInfo() before playback.")
        }
        networkHeaders["x-yahoo-cg-client-name"] = clientHeader
        networkHeaders["content-type"] = "application/json"
        networkHeaders["x-yahoo-cg-client-version"] = "androidvsdk-11.20.1"
        val requestBody = RequestBody(variables, extensions)
        // Throws IllegalArgumentException with this message if the retrofit service has not been
        // set up.
        val sapiService = requireNotNull(RetrofitClients.retrofitService) {
            "SapiOkHttp.init() must be called before getSapiService()"
        }
        val fetchRequest = CGRecommendedRequest(sapiService,
            baseUrl,
            callback, networkHeaders, requestBody)

        return fetchRequest
    }
}
