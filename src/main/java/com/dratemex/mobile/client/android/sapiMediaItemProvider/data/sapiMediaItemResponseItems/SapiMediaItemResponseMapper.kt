/*
 * Maps a Gson-parsed media response into a list of SapiMediaItem objects, taking either the audio
 * results or the query results depending on the request kind. Each result either reuses the
 * caller's item, when its id matches, or gets a new item with only that id. Results whose status
 * code is not "100" are added carrying just their status. Valid video results collect metadata,
 * marker segments and cues, a stream source that prefers Widevine, metrics, license, ad and
 * credential fields. Items without a source are logged but still returned.
 */
package com.dratemex.mobile.client.android.sapiMediaItemProvider.data.sapiMediaItemResponseItems

import android.graphics.Color
import android.text.Html
import android.text.TextUtils
import com.google.gson.Gson
import com.google.gson.JsonParseException
import com.google.gson.annotations.SerializedName
import com.dratemex.mobile.client.android.log.TinyLogger
import com.dratemex.mobile.client.android.sapiMediaItemProvider.config.SapiMediaItemProviderConfig
import com.dratemex.mobile.client.android.sapiMediaItemProvider.data.BCData
import com.dratemex.mobile.client.android.sapiMediaItemProvider.data.SapiCue
import com.dratemex.mobile.client.android.sapiMediaItemProvider.data.SapiMediaItem
import com.dratemex.mobile.client.android.sapiMediaItemProvider.data.SapiMediaItemIdentifier
import com.dratemex.mobile.client.android.sapiMediaItemProvider.data.SapiMetaData
import com.dratemex.mobile.client.android.sapiMediaItemProvider.data.SapiSource
import com.dratemex.mobile.client.android.sapiMediaItemProvider.data.Thumbnail
import com.dratemex.mobile.client.android.sapiMediaItemProvider.data.annotation.AnnotationRegistry
import com.dratemex.mobile.client.android.sapiMediaItemProvider.utils.DisplayUtils
import com.dratemex.mobile.client.android.sapiMediaItemProvider.utils.RandomGenerator
import com.yahoo.mobile.client.android.yvideosdk.data.MarkerMetadata

/**
 * Gson fills audio and query from the response body, and parseMediaItems reads only one of them,
 * chosen by its isAudioRequest flag.
 */
open class SapiMediaItemResponseMapper {
    @SerializedName("audio")
    var audio: Audio? = null

    @SerializedName("query")
    var query: Query? = null

    companion object {
        private val TAG = SapiMediaItemResponseMapper::class.java.simpleName
        private const val M3U8_FMP4 = "m3u8:fmp4"
        private const val M3U8_PLAYLIST = "m3u8_playlist"
        private val RANDOM_GENERATOR = RandomGenerator()

        /**
         * Splits a comma list and drops only the trailing empty entries, so "a,b,," gives
         * ["a","b"] and "a,,b" keeps its middle empty entry. A null input gives null, and "" gives
         * an empty list because the loop finds no non-empty entry.
         */
        fun splitList(original: String?): List<String>? {
            if (original == null) {
                return null
            }
            val splitStrings = original.split(",")
            if (splitStrings.isEmpty()) {
                return emptyList()
            }
            // drop trailing empty entries
            for (i in splitStrings.indices.reversed()) {
                // Scanning from the end, the first non-empty index i marks the last entry to keep,
                // so take(i + 1) keeps everything up to and including it.
                if (splitStrings[i].isNotEmpty()) {
                    return splitStrings.take(i + 1)
                }
            }
            return emptyList()
        }
    }

    /**
     * Map Sapi received format to Android defined formats
     *
     * @param stream the stream object from response.
     * @return Android defined format type.
     */
    private fun mapFormatType(stream: Stream): String? {
        // A missing format and any format not listed below both yield null, so the source ends up
        // with a null content type.
        val format: String = stream.format ?: return null
        return when (format) {
            "mp4" -> "mp4"
            "mpd" -> "mpd"
            "m3u8" -> "hls"
            // The plain m3u8 format and the playlist variant both map to "hls", and only the fmp4
            // variant maps to a distinct type.
            M3U8_PLAYLIST -> "hls"
            M3U8_FMP4 -> "hls-fmp4"
            else -> null
        }
    }


    /**
     * Get auto selection url from thumbnail array.
     *
     * @param metaData the metaData built from metaData object from response.
     * @return auto selection Url.
     */
    fun selectUrl(metaData: Meta): String? {
        // The first resized thumbnail is the default. When there are several, an entry whose tag
        // equals the device's largest screen dimension, compared case-insensitively, replaces it.
        // For example, a maximum of 1920 selects the entry tagged "1920".
        if (metaData.resizedThumbnails.isNotEmpty()) {
            val metaThumbnailArray = metaData.resizedThumbnails
            var selectUrl = metaThumbnailArray[0].mUrl
            if (selectUrl != null && metaThumbnailArray.size > 1) {
                val maxScreenDimension = DisplayUtils.getMaxScreenDimension().toString()
                val matchingTag: Thumbnail? = metaThumbnailArray.find { (maxScreenDimension.equals(it.mTag, ignoreCase = true)) }
                matchingTag?.let {
                    selectUrl = it.mUrl
                }
            }
            return selectUrl
        }

        //video sapiMediaItem does not have resolution-based thumbnails, fall back to posters
        return metaData.thumbnail
    }

    /**
     * parse the response to media item list.
     *
     * @param item   the incoming Sapi Media Item corresponding to this request.
     * @param config the sapi Sapi Media Item Provider Config used to make this call.
     * @return MediaItem list.
     */
    fun parseMediaItems(item: SapiMediaItem?, config: SapiMediaItemProviderConfig?, isAudioRequest: Boolean): ArrayList<SapiMediaItem> {
        // Returns items in response order. The result is empty when the chosen branch has no
        // results. The caller's item is changed in place when a result id matches it.
        val mediaList = ArrayList<SapiMediaItem>()
        if (isAudioRequest) {
            val mediaObj: List<Result>? = audio?.result
            if (!mediaObj.isNullOrEmpty()) {
                for (resultMediaObj in mediaObj) {
                    // Reuse needs both ids to be non-null and equal; any other result gets a fresh
                    // item that carries only the result id.
                    val mediaItem = if (item != null && item.sapiMediaItemIdentifier?.id != null && item.sapiMediaItemIdentifier?.id == resultMediaObj.id) {
                        item
                    } else {
                        SapiMediaItem().apply {
                            val builder = SapiMediaItemIdentifier.createBuilder()
                            builder.setId(resultMediaObj.id)
                            sapiMediaItemIdentifier = builder.build()
                        }
                    }
                    // On the audio path the status must be present, because a missing status
                    // throws NullPointerException at this dereference.
                    mediaItem.statusCode = resultMediaObj.status!!.code
                    mediaItem.statusMessage = resultMediaObj.status!!.msg
                    if ("100" != resultMediaObj.status!!.code) {
                        // status is anything other than 100.(code that does denotes video is valid)
                        //Not processing the error as of now.
                        mediaList.add(mediaItem)
                        // On the audio path a failed status skips only this result, so later
                        // results are still mapped.
                        continue
                    }

                    //Set MetaData
                    val metadataBuilder = SapiMetaData.createDefaultBuilder()
                    // Audio metadata carries only description, title, provider name and, further
                    // down, duration.
                    metadataBuilder.setDescription(resultMediaObj.meta.description)
                    metadataBuilder.setTitle(resultMediaObj.meta.title)
                    resultMediaObj.meta.provider?.let {
                        metadataBuilder.setProviderName(it.name)
                    }
                    val mResultStream = resultMediaObj.streams
                    if (mResultStream.isNotEmpty()) {
                        val mUrlBuilder = SapiSource.Builder()
                        mUrlBuilder.setContentDrmProtected(false)
                        // The streaming URL is the first stream's host joined directly to its
                        // path, with no separator added.
                        mUrlBuilder.setStreamingUrl((mResultStream[0].host + mResultStream[0].path).orEmpty())
                        mediaItem.source = mUrlBuilder.build()
                        mediaItem.type = "audio"
                        metadataBuilder.setDuration(mResultStream[0].duration.toFloat())
                    }
                    val bcp: BcpCredentials? = resultMediaObj.bcp
                    if (bcp != null) {
                        // A missing vId becomes an empty string, while aId and dcToken pass
                        // through as they are.
                        mediaItem.bcData = BCData(bcp.aId, bcp.vId ?: "", bcp.dcToken)
                    }
                    mediaItem.metaData = metadataBuilder.build()
                    // An item with no stream still goes into the list; the missing source is only
                    // logged.
                    if (mediaItem.source == null) {
                        com.quatador.mobile.ads.sponsoredmoments.utils.SMLog.e(TAG, "Invalid MediaItem, Source is null")
                    }
                    mediaList.add(mediaItem)
                }
            }
        } else if (query != null && query!!.results != null) {
            // The video path runs only when both query and its results object were present in the
            // response.
            val mediaObj = query!!.results!!.mediaObj
            if (!mediaObj.isNullOrEmpty()) {
                for (resultMediaObj in mediaObj) {
                    val mediaItem = if (item != null && item.sapiMediaItemIdentifier?.id != null && item.sapiMediaItemIdentifier?.id == resultMediaObj.id) {
                        item
                    } else {
                        SapiMediaItem().apply {
                            val builder = SapiMediaItemIdentifier.createBuilder()
                            builder.setId(resultMediaObj.id)
                            sapiMediaItemIdentifier = builder.build()
                        }
                    }
                    val resultStatus = resultMediaObj.status
                    // A result without a status is treated as valid and is mapped in full.
                    if (resultStatus != null) {
                        mediaItem.statusCode = resultStatus.code
                        mediaItem.statusMessage = resultStatus.msg
                        if ("100" != resultStatus.code) {
                            // status is anything other than 100.(code that does denotes video is valid)
                            //Not processing the error as of now.
                            mediaList.add(mediaItem)
                            // As on the audio path, a failed status skips only this result and
                            // keeps going.
                            continue
                        }
                    }

                    //Set MetaData
                    val metaObj = resultMediaObj.meta ?: continue
                    // Reached only when meta is present. A result with no meta is skipped by the
                    // continue above and never added to the list, not even with its status.
                    val metaDataBuilder = SapiMetaData.createDefaultBuilder()
                    // Html.fromHtml turns markup and entities into plain text, so a title such as
                    // "A &amp; B" becomes "A & B".
                    metaDataBuilder.setTitle(metaObj.title?.let { Html.fromHtml(it).toString() })
                    metaDataBuilder.setArticleUrl(metaObj.url)
                    // The same selected URL is used for both the thumbnail and the poster.
                    metaDataBuilder.setThumbnailUrl(selectUrl(metaObj))
                    metaDataBuilder.setPosterUrl(selectUrl(metaObj))
                    metaDataBuilder.setAnimatedThumbnailUrl(metaObj.animatedThumbnail)
                    metaDataBuilder.setDuration(metaObj.duration.toFloat())
                    // Show name, genre and publish time default to empty strings rather than null.
                    metaDataBuilder.setShowName(metaObj.showName ?: "")
                    metaDataBuilder.setGenre(metaObj.genre ?: "")
                    metaDataBuilder.setDescription(metaObj.description?.let { Html.fromHtml(it).toString() })
                    metaDataBuilder.setPublishTime(metaObj.publishTime ?: "")
                    metaDataBuilder.setViewCount(metaObj.viewCount)
                    metaDataBuilder.setLiveLabel(metaObj.liveLabel)
                    metaObj.provider?.let {
                        metaDataBuilder.setProviderName(it.name)
                        metaDataBuilder.setProviderId(it.providerId)
                    }
                    metaObj.credits?.let { credit ->
                        metaDataBuilder.setFeaturedArtistList(splitList(credit.featuredArtists))
                        metaDataBuilder.setDirectorList(splitList(credit.director))
                        metaDataBuilder.setMainArtistList(splitList(credit.mainArtists))
                        metaDataBuilder.setLabelList(splitList(credit.label))
                    }

                    // An empty list leaves the builder's default video types untouched.
                    if (metaObj.videoTypes.isNotEmpty()) {
                        metaDataBuilder.setVideoTypes(metaObj.videoTypes)
                    }

                    mediaItem.liveState = metaObj.liveState
                    mediaItem.eventStart = metaObj.eventStart
                    mediaItem.eventEnd = metaObj.eventStop
                    mediaItem.isCastable = metaObj.castable
                    mediaItem.fullScreenDisabled = metaObj.disableFullScreen
                    mediaItem.qualitySelectorDisabled = metaObj.disableQualitySelector
                    mediaItem.videoMetricClassificationComscore6 = resultMediaObj.metrics?.comscore6

                    // The incoming item's segment title map is copied even when this result
                    // created a new item with a different id.
                    item?.let {
                        metaDataBuilder.setVideoSegmentTitlesMap(it.metaDataMap)
                    }

                    // Each marker is a raw JSON string that Gson parses into a Marker, and a null
                    // marker list gives no segments and no cues.
                    metaObj.videoMarkers?.let { videoMarkers ->
                        val markers = videoMarkers.markers?.map { marker ->
                            Gson().fromJson(marker, Marker::class.java)
                        } ?: emptyList()
                        val videoSegmentMetadataList = mutableListOf<MarkerMetadata>()

                        // The color stays Int.MIN_VALUE when it is empty or when Color.parseColor
                        // rejects it, for example with a value missing the leading "#".
                        markers.forEach { marker ->
                            var color = Int.MIN_VALUE
                            marker.color.takeIf { !TextUtils.isEmpty(it) }?.let {
                                try {
                                    color = Color.parseColor(it)
                                } catch (e: IllegalArgumentException) {
                                    com.quatador.mobile.ads.sponsoredmoments.utils.SMLog.e(TAG, "Failed to parse color")
                                }
                            }
                            videoSegmentMetadataList.add(
                                MarkerMetadata(
                                    marker.startTimeSec,
                                    color,
                                    marker.expandActionLabel
                                )
                            )
                        }
                        // Segments are assigned whenever videoMarkers exists, so the result can be
                        // an empty list.
                        mediaItem.segments = videoSegmentMetadataList

                        val cues = mutableListOf<com.dratemex.mobile.client.android.sapiMediaItemProvider.data.SapiCue>()
                        if (null != videoMarkers.markers) {
                            // Parsed markers and raw strings come from the same list, so index i
                            // refers to the same marker in both. The cue index follows marker
                            // order.
                            for (i in markers.indices) {
                                val curCue = markers[i]
                                val parsedContent = videoMarkers.markers!![i]
                                val cueBuilder = SapiCue.Builder()
                                cueBuilder.setType(curCue.type)
                                cueBuilder.setUnderlyingTypeToSapi()
                                cueBuilder.setStartTimeMS(curCue.startTimeMs)
                                // include a raw (i.e. non-mapped) copy of the start time
                                cueBuilder.setRawStartTimeMS(curCue.startTimeMs)
                                cueBuilder.setCueIndex(i)
                                cueBuilder.setDurationMS(curCue.durationMs)
                                cueBuilder.setParsedContent(parsedContent)
                                val sapiCue = cueBuilder.build()

                                cues.add(sapiCue)
                            }
                            com.quatador.mobile.ads.sponsoredmoments.utils.SMLog.d("CueListenerBehavior", "in SapiMediaItemResponse cues=$cues")
                        }
                        // Cues are set whenever videoMarkers exists, even when no markers were
                        // parsed.
                        metaDataBuilder.setCues(cues)
                    }
                    resultMediaObj.annotations?.let { resultAnnotations ->
                        val cues: List<SapiCue> = emptyList()
                        // Annotation JSON is stored only when the item already has annotation
                        // details; otherwise the annotations are not kept.
                        mediaItem.videoAnnotationDetails?.let {
                            try {
                                it.annotationData = Gson().toJson(resultAnnotations)
                            } catch (e: JsonParseException) {
                                TinyLogger.recentLogs.a(TAG, "json parse exception: ", e)
                            }
                        }
                        // No annotation parser is applied here; the missing parser is always logged.
                        val annotationRegistry = AnnotationRegistry.Instance
                        // A missing annotation type is passed as an empty string.
                        annotationRegistry.ensureNotRegistered(mediaItem.videoAnnotationDetails?.videoAnnotationType.orEmpty())
                        com.quatador.mobile.ads.sponsoredmoments.utils.SMLog.w(TAG, "No parser registered for annotation type:${mediaItem.videoAnnotationDetails?.videoAnnotationType}Perhaps register via registerAnnotationParserFactory()")

                        if (!cues.isEmpty()) {
                            metaDataBuilder.setCues(cues)
                        }
                    }

                    // Built only after the markers and annotations steps, so any cues set above
                    // are included.
                    mediaItem.metaData = metaDataBuilder.build()

                    if(metaObj.financeTicker.isNotEmpty()){
                        mediaItem.financeTickers = metaObj.financeTicker
                    }

                    val connectionTypes = metaObj.allowedConnectionTypes
                    // Wi-Fi is allowed when the list is empty or does not name "mobile wireless".
                    // For example, ["wifi", "mobile wireless"] gives false.
                    mediaItem.isWifiAllowed = connectionTypes.isEmpty() || "mobile wireless" !in connectionTypes

                    // Set Metric
                    resultMediaObj.metrics?.let { metrics ->
                        mediaItem.isrc = metrics.isrc
                        // Metrics supply the ISRC, activity id and space id only when the metrics
                        // object is present.
                        mediaItem.mmActivityId = metrics.mmActivityId
                        mediaItem.spaceId = metrics.pspid
                    }

                    // Set License
                    resultMediaObj.license?.let { license ->
                        mediaItem.lmsId = license.salesforceId
                        // The DRM flag from the license is checked again below together with
                        // drmType.
                        mediaItem.isDrmProtected = license.isDrm
                        mediaItem.licenseId = license.accountId
                        mediaItem.licenseAccountName = license.accountName
                    }

                    //Set MidRoll Ad Duration
                    mediaItem.midrollAdoptDur = metaObj.midrollAdpodDur

                    val mResultStream = resultMediaObj.streams

                    if (mResultStream.isNotEmpty()) {
                        val mUrlBuilder = SapiSource.Builder()
                        mUrlBuilder.setContentDrmProtected(false)

                        // use the first stream that has a Widevine license url
                        for (stream in mResultStream) {
                            val widevine = stream.keySystem?.widevine
                            // Streams without a Widevine system, or with an empty licence URL, are
                            // passed over.
                            if (widevine == null || TextUtils.isEmpty(widevine.licenceUrl)) {
                                continue
                            }
                            mUrlBuilder.setStreamingUrl((stream.host + stream.path).orEmpty())
                            mUrlBuilder.setContentType(mapFormatType(stream))
                            mUrlBuilder.setWidevineDrm()
                            mUrlBuilder.setDrmLicenseUrl(widevine.licenceUrl)
                            mUrlBuilder.setContentDrmProtected(true)
                            // The first qualifying stream wins, and the remaining streams are not
                            // checked.
                            break
                        }

                        // Width, height, CDN and the other fields below always come from the first
                        // stream, even when a later stream supplied the DRM source.
                        val firstStream = mResultStream[0]
                        val mediaSource = mUrlBuilder.build()

                        // if no stream has a defined Drm system, the first stream is used
                        if (TextUtils.isEmpty(mediaSource.url)) {
                            val mUrlBuilderElse = SapiSource.Builder()
                            mUrlBuilderElse.setContentDrmProtected(false)
                            mUrlBuilderElse.setStreamingUrl((firstStream.host + firstStream.path).orEmpty())
                            mUrlBuilderElse.setContentType(mapFormatType(firstStream))
                            mediaItem.source = mUrlBuilderElse.build()
                        } else {
                            mediaItem.source = mediaSource
                        }

                        mediaItem.width = firstStream.width
                        mediaItem.height = firstStream.height
                        mediaItem.cdn = firstStream.cdn
                        // The live flag picks "live" or "vod", and a missing rcmode becomes
                        // "none".
                        mediaItem.type = if (firstStream.live) "live" else "vod"
                        mediaItem.rcMode = firstStream.rcmode ?: "none"
                        mediaItem.drmType = firstStream.drmType
                        mediaItem.aspectRatio = firstStream.aspectRatio
                        mediaItem.closedCaptions = resultMediaObj.closedCaptions
                    }

                    // Set ADS
                    resultMediaObj.ima?.let { iMA ->
                        mediaItem.adTagUri = iMA.vmapTag
                        mediaItem.imaAdStatus = iMA.status
                        config?.let {
                            try {
                                mediaItem.adsDelegate = com.bumptech.glide.f.U(it)
                            } catch (e: Exception) {
                                TinyLogger.recentLogs.a(TAG, "Error setting up AdsDelegate", e)
                            }
                        }
                    }

                    // Set BCData
                    val bcp: BcpCredentials? = resultMediaObj.bcp
                    if (bcp != null) {
                        mediaItem.bcData = BCData(
                            bcp.aId,
                            bcp.vId ?: "",
                            bcp.dcToken
                        )
                    }

                    // A FairPlay-protected item is logged as invalid but still added to the list.
                    if (mediaItem.isDrmProtected && mediaItem.drmType == "fairplay") {
                        com.quatador.mobile.ads.sponsoredmoments.utils.SMLog.e(TAG, "Invalid MediaItem, DRM type FairPlay")
                    }
                    if (mediaItem.source == null) {
                        com.quatador.mobile.ads.sponsoredmoments.utils.SMLog.e(TAG, "Invalid MediaItem, Source is null")
                    }
                    mediaList.add(mediaItem)
                }
            }
        }
        // The list holds every result that had no meta missing, in response order, including
        // results that failed their status check.
        return mediaList
    }

}
