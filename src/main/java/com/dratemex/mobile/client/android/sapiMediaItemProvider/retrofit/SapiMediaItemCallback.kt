/*
 * Handles the media item API response. It reports the call through notifyVideoApiCalled, parses
 * the body into SapiMediaItem objects and passes that raw result to notifyListener. It then
 * dispatches a final list on the main thread. When mediaItemsById holds known items, each parsed
 * item whose identifier id matches one is rebuilt as a new SapiMediaItem. The rebuilt item keeps
 * the response's content but takes the playlist uuid, playlist instrumentation, finance tickers
 * and tags from the known item. Unsuccessful responses are only reported.
 */
package com.dratemex.mobile.client.android.sapiMediaItemProvider.retrofit

import com.dratemex.mobile.client.android.MainThreadRunner
import com.dratemex.mobile.client.android.analytics.EventDispatchTask
import com.dratemex.mobile.client.android.mediaitemprovider.api.MediaItemResponseListener
import com.dratemex.mobile.client.android.mediaitemprovider.api.VideoAPITelemetryListener
import com.dratemex.mobile.client.android.sapiMediaItemProvider.config.SapiMediaItemProviderConfig
import com.dratemex.mobile.client.android.sapiMediaItemProvider.data.BCData
import com.dratemex.mobile.client.android.sapiMediaItemProvider.data.SapiMediaItem
import com.dratemex.mobile.client.android.sapiMediaItemProvider.data.SapiMediaItemIdentifier
import com.dratemex.mobile.client.android.sapiMediaItemProvider.data.SapiMediaItemInstrumentation
import com.dratemex.mobile.client.android.sapiMediaItemProvider.data.SapiMetaData
import com.dratemex.mobile.client.android.sapiMediaItemProvider.data.SapiSource
import com.dratemex.mobile.client.android.sapiMediaItemProvider.data.sapiMediaItemResponseItems.SapiMediaItemResponseMapper
import retrofit2.Call
import retrofit2.Response

internal class SapiMediaItemCallback(
    mediaItem: SapiMediaItem,
    listener: VideoAPITelemetryListener,
    responseListener: MediaItemResponseListener,
    requestedUrl: String,
    srcType: String
) : CallbackListener<SapiMediaItemResponseMapper>(
    mediaItem,
    listener,
    responseListener,
    requestedUrl,
    srcType
) {
    /**
     * Known items keyed by identifier id. If this is null or empty, no rebuilding happens and the
     * parsed list is dispatched as it is. It is read when handleResponse runs, so entries added
     * later do not affect a response already handled.
     */
    var mediaItemsById: HashMap<String?, SapiMediaItem?>? = null
    override fun handleResponse(
        call: Call<SapiMediaItemResponseMapper>,
        response: Response<SapiMediaItemResponseMapper>
    ) {
        // The base handling runs first so that networkLatency, responseCode and responseLength are set
        // before they are reported below.
        super.handleResponse(call, response)
        // A failed status delivers no items anywhere, and its report carries a null instrument
        // string.
        if (!response.isSuccessful) {
            notifyVideoApiCalled(
                mSapiMediaItem,
                networkLatency,
                responseCode,
                responseLength,
                null
            )
        } else {
            val sapiMediaItemResponseMapper = response.body()
            // If any level of query.results.instrument is missing, the reported instrument string
            // is null instead of causing a failure.
            notifyVideoApiCalled(
                mSapiMediaItem,
                networkLatency,
                responseCode,
                responseLength,
                sapiMediaItemResponseMapper?.query?.results?.instrument?.toString()
            )
            // A null body skips parseMediaItems and leaves this list null.
            val sapiMediaItemArrayList =
                sapiMediaItemResponseMapper?.parseMediaItems(null, SapiMediaItemProviderConfig.getInstance(), false)
            // The listener gets the parsed list before any rebuilding, and it receives null when
            // the body was null.
            notifyListener(sapiMediaItemArrayList)
            // Null becomes an empty list, so the loop below needs no null check.
            val sapiMediaItemArrayList1 = sapiMediaItemArrayList ?: emptyList<SapiMediaItem>()
            val mutableList = mutableListOf<SapiMediaItem>()
            // Rebuild each parsed item that matches a known item, taking its playlist data from the known item
            if (!mediaItemsById.isNullOrEmpty()) {
                // Parsed items that have no identifier, or no match in mediaItemsById, are left
                // out of mutableList. For example, 3 parsed items with 2 matches give a list of 2.
                for (item in sapiMediaItemArrayList1) {
                    val it = item.sapiMediaItemIdentifier
                    // The lookup uses only the identifier's id, so two parsed items with the same
                    // id both rebuild against the same known item.
                    val sapiMediaItem: SapiMediaItem? = if (it != null) mediaItemsById!![it.id] else null
                    if (it != null && sapiMediaItem != null) {
                        // Metadata is copied into a fresh default builder. If metaData2 is
                        // missing, the rebuilt item has null metadata.
                        var mediaItemMetaData: SapiMetaData? = null
                        val metaData2 = item.metaData2
                        if (metaData2 != null) {
                            val builder = SapiMetaData.createDefaultBuilder()
                            builder.setArticleUrl(metaData2.articleUrl)
                            builder.title = metaData2.title
                            builder.description = metaData2.description
                            builder.setThumbnailUrl(metaData2.thumbnailUrl)
                            builder.setPosterUrl(metaData2.thumbnailUrl)
                            builder.publishTime = metaData2.publishTime
                            builder.featuredArtistList = metaData2.featuredArtistList
                            builder.directorList = metaData2.directorList
                            builder.mainArtistList = metaData2.mainArtistList
                            builder.labelList = metaData2.labelList
                            builder.showName = metaData2.showName
                            builder.providerId = metaData2.providerId
                            builder.providerName = metaData2.providerName
                            builder.duration = metaData2.duration
                            builder.setPosterUrl(metaData2.category)
                            builder.viewCount = metaData2.viewCount
                            builder.setGenre(metaData2.genre)
                            builder.videoSegmentTitlesMap = metaData2.videoSegmentTitlesMap
                            builder.liveLabel = metaData2.liveLabel
                            builder.setAnimatedThumbnailUrl(metaData2.language)
                            mediaItemMetaData = builder.build()
                        }
                        var mediaItemSource: SapiSource? = null
                        val sapiSource = item.sapiSource
                        if (sapiSource != null) {
                            val builder = SapiSource.Builder()
                            // Rebuilt sources are always marked as not DRM protected, and a null
                            // source URL becomes an empty streaming URL.
                            builder.setContentDrmProtected(false)
                            var str = sapiSource.url
                            if (str == null) {
                                str = ""
                            }
                            builder.setStreamingUrl(str)
                            builder.setSourceItemList(sapiSource.sourceItemList)
                            builder.setManifest(sapiSource.manifest)
                            builder.setContentType(sapiSource.contentType)
                            mediaItemSource = builder.build()
                        }
                        var sapiMediaItemIdentifier2: SapiMediaItemIdentifier? = null
                        val sapiMediaItemIdentifier = item.sapiMediaItemIdentifier
                        if (sapiMediaItemIdentifier != null) {
                            // A missing instrumentation on either side is replaced by a default
                            // instance, so its fields can still be read.
                            var sapiMediaItemInstrumentation = item.instrumentation
                            if (sapiMediaItemInstrumentation == null) {
                                sapiMediaItemInstrumentation = SapiMediaItemInstrumentation()
                            }
                            var sapiMediaItemInstrumentation1 = sapiMediaItem.instrumentation
                            if (sapiMediaItemInstrumentation1 == null) {
                                sapiMediaItemInstrumentation1 = SapiMediaItemInstrumentation()
                            }
                            // Every field comes from the parsed item except playlistUuid, which
                            // comes from the known item.
                            val instrumentation =
                                SapiMediaItemInstrumentation(
                                    sapiMediaItemInstrumentation.paId,
                                    sapiMediaItemInstrumentation.playlistSection,
                                    sapiMediaItemInstrumentation1.playlistUuid,
                                    sapiMediaItemInstrumentation.requestId,
                                    sapiMediaItemInstrumentation.roomId,
                                    sapiMediaItemInstrumentation.videoReqType,
                                    sapiMediaItemInstrumentation.customAnalytics,
                                    sapiMediaItemInstrumentation.customGoogleAnalytics
                                )
                            val builder = SapiMediaItemIdentifier.createBuilder()
                            builder.setId(sapiMediaItemIdentifier.id)
                            builder.setMediaItemInstrumentation(instrumentation)
                            sapiMediaItemIdentifier2 = builder.build()
                        }
                        // Most fields come from the parsed item. Playlist instrumentation, finance
                        // tickers and tags come from the known item.
                        val sapiMediaItem2 = SapiMediaItem()
                        sapiMediaItem2.statusCode = item.statusCode
                        sapiMediaItem2.statusMessage = item.statusMessage
                        sapiMediaItem2.segments = item.segments
                        sapiMediaItem2.metaData2 = mediaItemMetaData
                        sapiMediaItem2.cdn = item.cdn
                        sapiMediaItem2.id = item.id
                        sapiMediaItem2.midrollAdoptDur = item.midrollAdoptDur
                        sapiMediaItem2.lmsId = item.lmsId
                        sapiMediaItem2.isrc = item.isrc
                        sapiMediaItem2.mmActivityId = item.mmActivityId
                        sapiMediaItem2.type = item.type
                        sapiMediaItem2.spaceId = item.spaceId
                        sapiMediaItem2.isCastable = item.isCastable
                        sapiMediaItem2.setPlaylistInstrumentation(sapiMediaItem.playlistInstrumentation)
                        sapiMediaItem2.financeTickers = sapiMediaItem.financeTickers
                        sapiMediaItem2.tags = sapiMediaItem.tags
                        sapiMediaItem2.width = item.width
                        sapiMediaItem2.height = item.height
                        sapiMediaItem2.sapiSource = mediaItemSource
                        sapiMediaItem2.adTagUri = item.adTagUri
                        sapiMediaItem2.adsDelegate = item.adsDelegate
                        sapiMediaItem2.isWifiAllowed = item.isWifiAllowed
                        // The identifier keeps the parsed id but carries the merged
                        // instrumentation built above.
                        sapiMediaItem2.sapiMediaItemIdentifier = sapiMediaItemIdentifier2
                        sapiMediaItem2.setEventStart(item.eventStart)
                        sapiMediaItem2.setEventEnd(item.eventEnd)
                        sapiMediaItem2.setVideoMetricClassificationComscore6(item.videoMetricClassificationComscore6)
                        mutableList.add(sapiMediaItem2)
                        // bcData is set after the add, and it still shows in mutableList because
                        // the list holds this same object.
                        item.bcData?.let {
                            sapiMediaItem2.bcData = BCData(it.accountID, it.bcVideoId, it.accessToken)
                        }
                    }
                }
            }
            // If nothing matched, the parsed list is dispatched instead. For example, 3 parsed
            // items with 0 matches dispatch all 3, and a null body dispatches an empty list.
            val mediaItemList = if (!mutableList.isEmpty()) mutableList else sapiMediaItemArrayList ?: emptyList()
            // The final list is delivered on the main thread through an EventDispatchTask built
            // around this callback.
            MainThreadRunner.runOnMainThread(EventDispatchTask(this, 4, mediaItemList, false))
        }
    }
}
