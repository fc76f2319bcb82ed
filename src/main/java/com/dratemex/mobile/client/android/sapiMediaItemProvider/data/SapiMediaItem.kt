/*
 * Holds everything known about one playable video item (its resolved source, metadata, ad breaks,
 * identifier and player flags) and exposes it through the generic MediaItem interface. Several
 * interface getters are answered from fields with other names. Priority comes from the container
 * height or a derived height, version from the container width, title2 from the ad tag URI and
 * display name from the ad status. Content id, URL, properties and the playlist values are
 * computed on each call from the identifier, source, metadata and playlist JSON. The item crosses
 * process and component boundaries as a Parcelable, so writeToParcel and the Parcel constructor
 * must handle the same fields in the same order. Instrumentation is stored inside the identifier,
 * so changing it rebuilds the identifier.
 */
package com.dratemex.mobile.client.android.sapiMediaItemProvider.data

import android.location.Location
import android.os.Parcel
import android.os.Parcelable
import android.text.TextUtils
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.dratemex.mobile.client.android.mediaitemprovider.api.AdsDelegate
import com.dratemex.mobile.client.android.mediaitemprovider.api.MediaItemDelegate
import com.dratemex.mobile.client.android.mediaitemprovider.data.MediaItem
import com.dratemex.mobile.client.android.mediaitemprovider.data.MediaItemIdentifier
import com.dratemex.mobile.client.android.mediaitemprovider.data.Source
import com.dratemex.mobile.client.android.sapiMediaItemProvider.SapiMediaItemDelegate
import com.dratemex.mobile.client.android.sapiMediaItemProvider.data.annotations.VideoAnnotationDetails
import com.dratemex.mobile.client.android.sapiMediaItemProvider.data.sapiMediaItemResponseItems.ClosedCaption
import com.dratemex.mobile.client.android.sapiMediaItemProvider.utils.DisplayUtils
import com.yahoo.mobile.client.android.yvideosdk.data.MarkerMetadata

/**
 * Binds the generic MediaItem to the Sapi types for breaks, source, identifier, delegate and
 * metadata; nearly all state is public and mutable, set by whatever code builds the item.
 */
class SapiMediaItem : MediaItem<SapiBreak, SapiSource, SapiMediaItemIdentifier, SapiMediaItemDelegate, SapiMetaData, AdsDelegate> {
    @JvmField var adsDelegate: AdsDelegate? = null
    /**
     * The list object is never replaced: addBreak and the Parcel constructor fill it in place, and
     * getBreaks returns this same list, so callers see later insertions.
     */
    @JvmField val breaks: MutableList<SapiBreak> = mutableListOf()
    /**
     * getExtras returns this same map, so flags written through the extras land here and are
     * carried by writeToParcel.
     */
    @JvmField var customInfo: MutableMap<String, String> = mutableMapOf()
    @JvmField var source: SapiSource? = null

    // The MediaItem interface is Java: its getters are overridden as functions over the fields.
    override fun getAdsDelegate(): AdsDelegate? = adsDelegate
    override fun getBreaks(): List<SapiBreak> = breaks
    override fun getCustomInfo(): Map<String, String> = customInfo
    override fun getSource(): SapiSource? = source
    override fun getType(): String? = type
    override fun getMetaData(): SapiMetaData? = metaData
    // The item's extras are its custom info, where the player writes the user-interaction flags.
    override fun getExtras(): MutableMap<String, String> = customInfo
    var videoMetricClassificationComscore6: String? = null
    /**
     * Defaults to an empty string, but after unparcelling it can be null if null was written.
     */
    var statusCode: String? = ""
    var segments: MutableList<MarkerMetadata> = mutableListOf()
    var financeTickers: Map<String, Double> = mutableMapOf()
    var tags: MutableList<String> = mutableListOf()
    /**
     * Created with the item and handed out by getDelegate; it is not parcelled, so an item rebuilt
     * from a Parcel gets a fresh delegate.
     */
    private val sapiMediaItemDelegate = SapiMediaItemDelegate()
    /**
     * The defaults "utility" and "hls" stay in effect until a builder sets other values;
     * experienceBucket, isAudioOnly and the Comscore field are not parcelled and come back at
     * their defaults.
     */
    var experienceName: String? = "utility"
    var experienceType: String? = ""
    var experienceBucket = ""
    var mimeType: String? = "hls"
    var isWifiAllowed: Boolean = true
    var customOptionsMap: Map<String, String>? = mutableMapOf()
    var networkHeaders: Map<String, String>? = mutableMapOf()
        set(value) {
            // Assigning null stores an empty HashMap, so the field never holds null and writeMap
            // always gets a map.
            field = value ?: HashMap()
        }
    var isAudioOnly: Boolean = false
    var qualitySelectorDisabled: Boolean = false
    var fullScreenDisabled: Boolean = false
    /** Whether the item is requested without the screen size (the requester then skips measuring it). */
    var isDisplaySizeIgnored: Boolean = false

    /**
     * Returns the same field as getSource, typed as SapiSource.
     */
    fun getSapiSource() = source

    /**
     * The setter of videoAnnotationDetails is private, so this is the only way for other code to
     * reset it; hasVideoAnnotations then returns false.
     */
    fun clearVideoAnnotationDetails() {
        videoAnnotationDetails = null
    }

    /**
     * Answers the interface's title2 with the ad tag URI, not with any metadata title.
     */
    override fun getTitle2(): String? {
            return adTagUri
        }

    /**
     * Null when there is no metadata; otherwise the metadata's label list.
     */
    val metaDataList: List<*>?
        get() {
            if (metaData == null)
                return null

            return metaData!!.labelList
        }

    /**
     * Falls back to a new empty map rather than null, so callers can iterate without a null check.
     */
    val metaDataMap: Map<String, String>
        get() {
            return if (metaData != null) metaData!!.videoSegmentTitlesMap else HashMap<String, String>()
        }

    val metaDataKey: String?
        get() {
            return if (metaData == null) null else metaData!!.providerId
        }

    /**
     * Yields an empty string both when metadata is missing and when its publish time is null.
     */
    val metaDataLabel: String
        get() {
            return if (metaData == null) "" else metaData!!.publishTime ?: ""
        }

    val metaDataTitle: String?
        get() {
            return if (metaData == null) null else metaData!!.title
        }

    val metaDataExtra: String
        get() {
            return if (metaData == null) "" else metaData!!.showName ?: ""
        }

    /**
     * An empty string only when metadata is missing; a present metadata with no genre still yields
     * null.
     */
    val metaDataDescription: String?
        get() {
            return if (metaData == null) "" else metaData!!.genre
        }

    var statusMessage: String? = null

    var liveState: String? = null

    /**
     * Makes Java callers see getIsCastable instead of the default isCastable getter name.
     */
    @get:JvmName("getIsCastable")
    var isCastable: Boolean = false

    var isrc: String? = null

    var mmActivityId: String? = null

    var lmsId: String? = null

    var licenseId: String? = null

    var licenseAccountName: String? = null

    var midrollAdoptDur: Long = 0

    @JvmField var type: String? = null

    var rcMode: String? = null

    var cdn: String? = null

    @JvmField var metaData: SapiMetaData? = null

    /** [metaData] under the name that the Comscore extent reads. */
    val metaData2: SapiMetaData? get() = metaData

    var width: Int = 0

    var height: Int = 0

    var spaceId: String? = null

    /**
     * Only the Parcel constructor assigns it in the shown code, since the setter is private.
     */
    var playlistId: String? = null
        private set

    var sapiMediaItemIdentifier: SapiMediaItemIdentifier? = null

    /**
     * Only restored from a Parcel here; getProperties reports it as SourceExpirationTime.
     */
    private var expirationTime: Long = 0

    var location: Location? = null

    var drmType: String? = null

    var isDrmProtected = false

    var isVertical = false

    var posterUrl: String? = null

    /**
     * Zero means unknown; getPriority then falls back to a default width-to-height ratio.
     */
    var aspectRatio: Float = 0.toFloat()

    var closedCaptions: List<ClosedCaption>? = null

    var eventStart: Long = 0

    var eventEnd: Long = 0

    var playlistInstrumentation: JsonObject? = null

    /**
     * Zero means unset; getVersion and getPriority then derive values from the display instead.
     */
    private var containerWidth = 0

    private var containerHeight = 0

    /**
     * Settable only inside the class; the Parcel constructor is the only writer shown, and
     * adOrderId and adPosition are not parcelled at all.
     */
    var creativeAdId: String? = null
        private set

    var adId: String? = null
        private set

    /** The ad's order id and its position, where the ad's source gives them; unset otherwise. */
    var adOrderId: String? = null

    var adPosition: String? = null

    /**
     * Kept only so it survives parcelling; nothing else in the class reads it.
     */
    private var uplynkTs: Long = 0

    var adTagUri: String? = null

    var imaAdStatus: String? = null

    /**
     * Written by setMuted, whose argument is stored here rather than in any mute state.
     */
    var isReload = false
        private set

    var videoAnnotationDetails: VideoAnnotationDetails? = null
        private set

    var bcData: BCData? = null

    var id: String? = null

    private var sessionId: String? = null

    var instrumentation: SapiMediaItemInstrumentation?
        get() = if (sapiMediaItemIdentifier != null) sapiMediaItemIdentifier!!.mediaItemInstrumentation else null
        set(instrumentation) {
            // Throws a NullPointerException if no identifier is set yet; assigning instrumentation
            // therefore requires an identifier first.
            val modifiedId = sapiMediaItemIdentifier!!.toBuilder()
            modifiedId.setMediaItemInstrumentation(instrumentation)
            // Identifiers are rebuilt rather than changed in place, so code that captured the old
            // identifier keeps the old instrumentation.
            sapiMediaItemIdentifier = modifiedId.build()
        }

    /**
     * Returns a height in pixels. Example: no container height, ratio 1.7777778 and a 1080-pixel
     * display give 1080 / 1.7777778 = 607. With ratio 0 and isVertical, 1080 / 0.5625 = 1920.
     * Without display metrics, width 1920 is assumed, so the landscape default is 1080.
     */
    override fun getPriority(): Int {
            if (containerHeight != 0) {
                return containerHeight
            }

            // Without an explicit container height, derive it from the display width and the aspect ratio
            return if (aspectRatio != 0.0f) {
                // A negative aspect ratio yields 0 rather than a negative height.
                if (aspectRatio > 0.0f)
                    ((DisplayUtils.resources.displayMetrics?.widthPixels ?: 1920) / aspectRatio).toInt()
                else
                    0
            } else if (isVertical)
                    ((DisplayUtils.resources.displayMetrics?.widthPixels ?: 1920)/ 0.5625f).toInt()
                else
                    ((DisplayUtils.resources.displayMetrics?.widthPixels ?: 1920)/ 1.7777778f).toInt()
        }

    /**
     * Each playlist getter is null when there is no playlist JSON; otherwise it reads one named
     * attribute from it as a string.
     */
    val playlistAlgo: String?
        get() = if (playlistInstrumentation != null) playlistInstrumentation!!.get(RecomondedChannelInstrumentsFields.ALGO.attributeName).asString else null

    val playlistBucket: String?
        get() = if (playlistInstrumentation != null) playlistInstrumentation!!.get(RecomondedChannelInstrumentsFields.PLAYLIST_BUCKET.attributeName).asString else null

    val playlistContext: String?
        get() = if (playlistInstrumentation != null) playlistInstrumentation!!.get(RecomondedChannelInstrumentsFields.PLAYLIST_CONTEXT.attributeName).asString else null

    val playlistPosition: String?
        get() = if (playlistInstrumentation != null) playlistInstrumentation!!.get(RecomondedChannelInstrumentsFields.PLAYLIST_POSITION.attributeName).asString else null

    val playlistSeed: String?
        get() = if (playlistInstrumentation != null) playlistInstrumentation!!.get(RecomondedChannelInstrumentsFields.PLAYLIST_SEED.attributeName).asString else null

    /**
     * Reports the 360-type check, the same test as is360, not any live-stream state.
     */
    override fun isLive() =
        metaData?.has360Type() == true

    /** Whether the item is a 360 video (its metadata reports a 360 type). */
    val is360: Boolean
        get() = metaData?.has360Type() == true

    /**
     * Stores the argument as isReload; no mute state is kept on the item.
     */
    override fun setMuted(reload: Boolean) {
        isReload = reload
    }

    /**
     * Prefers the identifier's id, then the source URL, and is null when neither exists.
     */
    val contentId: String?
        get() {
            if (hasId()) {
                return sapiMediaItemIdentifier!!.id
            }
            return if (source == null) {
                null
            } else source!!.url
        }

    /**
     * Stores the container width, which getVersion returns in place of the display width.
     */
    override fun setBitrate(containerWidth: Int) {
        this.containerWidth = containerWidth
    }

    /**
     * A non-zero value here wins over any aspect-ratio computation in getPriority.
     */
    fun setContainerHeight(containerHeight: Int) {
        this.containerHeight = containerHeight
    }

    /** The container width under the name the presentations call; setBitrate keeps it. */
    fun setContainerWidth(containerWidth: Int) = setBitrate(containerWidth)

    /** Whether the other item stands for the same video, by its identifier. */
    fun isSameAs(item: SapiMediaItem?): Boolean = isSameItem(item)

    /** Drops or replaces the resolved source, so that the next load resolves the item again. */
    override fun setSource(source: Source<*>?) {
        // The cast throws ClassCastException for a non-null source of another type; null clears
        // the source.
        this.source = source as SapiSource?
    }

    /**
     * Returns the container width if set, else the display width in pixels, else 1920 when display
     * metrics are missing.
     */
    override fun getVersion(): Int {
            if (containerWidth != 0)
                return containerWidth
            else
                DisplayUtils.resources.displayMetrics?.apply {
                    return this.widthPixels
                }

            return 1920
        }

    override fun getDelegate(): MediaItemDelegate<*, *, *>? {
        return sapiMediaItemDelegate
    }

    /**
     * Answers the interface's display name with the IMA ad status.
     */
    override fun getDisplayName(): String? = imaAdStatus

    override fun getMediaItemIdentifier(): MediaItemIdentifier? = sapiMediaItemIdentifier

    /**
     * Picks the first non-empty of channel id, channel name and first UUID, then falls back to the
     * identifier id. Example: an empty channelId, channelName "news" and UUIDs present yield
     * "news".
     */
    override fun getUrl(): String? {
            val mediaItemIdentifier = sapiMediaItemIdentifier ?: return null

            return when {
                !TextUtils.isEmpty(mediaItemIdentifier.channelId) -> mediaItemIdentifier.channelId
                !TextUtils.isEmpty(mediaItemIdentifier.channelName) -> mediaItemIdentifier.channelName
                !mediaItemIdentifier.uuidList.isNullOrEmpty() -> mediaItemIdentifier.uuidList!!.get(0)
                else -> mediaItemIdentifier.id
            }
        }

    /**
     * The LinkedHashMap keeps keys in insertion order, so readers of the properties see them in
     * the order listed below.
     */
    override fun getProperties(): LinkedHashMap<String, Any?> {
            val properties = LinkedHashMap<String, Any?>()
            properties["UUID"] = if (sapiMediaItemIdentifier != null) sapiMediaItemIdentifier!!.id else ""
            properties["LMS-ID"] = lmsId
            properties["Title"] = if (metaData != null) metaData!!.title else null
            properties["Type"] = type
            properties["CDN"] = cdn
            properties["DrmType"] = drmType
            properties["AspectRatio"] = aspectRatio
            properties["LiveState"] = liveState
            properties["ExperienceName"] = experienceName
            properties["MimeType"] = mimeType
            properties["RcMode"] = rcMode
            // Reads through the instrumentation getter, so it is null when there is no identifier.
            properties["RequestId"] = if (instrumentation != null) instrumentation!!.requestId else null
            properties["SourceExpirationTime"] = expirationTime
            properties["StreamingUrl"] = if (source != null) source!!.url else ""
            properties["BaseUrl"] = if (sapiMediaItemIdentifier != null) sapiMediaItemIdentifier!!.baseUrl else ""
            return properties
        }

    val instrumentationMap: Map<*, *>
        get() {
            // An empty map when there is no instrumentation; otherwise the instrumentation's
            // Google Analytics map.
            return if (instrumentation == null) HashMap<Any, Any>() else instrumentation!!.customGoogleAnalytics
        }

    /**
     * Leaves every field at its declared default; builders fill the item afterwards.
     */
    constructor() {}

    fun addBreak(index: Int, sapiBreak: SapiBreak) {
        if (breaks == null) {
            return
        }
        // Indices outside 0..size are ignored silently. Example: with 2 breaks, index 2 appends
        // and index 3 does nothing.
        if (index >= 0 && index <= breaks!!.size) {
            breaks.add(index, sapiBreak)
        }
    }

    /**
     * False when no BC data is set or when it lacks any required field.
     */
    fun isBcEnabled() = bcData?.hasAllFields() ?: false

    /**
     * True only when details exist and their annotation type is non-empty.
     */
    fun hasVideoAnnotations() =
        videoAnnotationDetails != null && !videoAnnotationDetails!!.videoAnnotationType.isEmpty()

    /**
     * Throws if no details are set; check hasVideoAnnotations first.
     */
    fun getVideoAnnotationText(): String = videoAnnotationDetails!!.videoAnnotationType
    /**
     * The write order is a contract with the Parcel constructor: adding, removing or reordering a
     * field here needs the same change there, or every later field reads garbage.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeParcelable(source, flags)
        dest.writeString(id)
        dest.writeString(type)
        dest.writeParcelable(metaData, flags)
        dest.writeList(breaks)
        dest.writeMap(customInfo)
        dest.writeString(sessionId)
        dest.writeString(statusCode)
        dest.writeString(statusMessage)
        dest.writeString(liveState)
        dest.writeByte((if (isCastable) 1 else 0).toByte())
        dest.writeList(segments)
        dest.writeMap(financeTickers)
        dest.writeString(isrc)
        dest.writeString(mmActivityId)
        dest.writeString(lmsId)
        dest.writeString(licenseId)
        dest.writeString(licenseAccountName)
        dest.writeLong(midrollAdoptDur)
        dest.writeString(rcMode)
        dest.writeString(cdn)
        dest.writeInt(width)
        dest.writeInt(height)
        dest.writeString(spaceId)
        dest.writeString(playlistId)
        dest.writeList(tags)
        dest.writeParcelable(sapiMediaItemIdentifier, flags)
        dest.writeLong(expirationTime)
        dest.writeParcelable(location, flags)
        dest.writeString(drmType)
        dest.writeByte((if (isDrmProtected) 1 else 0).toByte())
        dest.writeString(experienceName)
        dest.writeString(experienceType)
        dest.writeByte((if (isVertical) 1 else 0).toByte())
        dest.writeString(mimeType)
        dest.writeString(posterUrl)
        dest.writeFloat(aspectRatio)
        dest.writeTypedList(closedCaptions)
        dest.writeLong(eventStart)
        dest.writeLong(eventEnd)
        dest.writeMap(customOptionsMap)
        // A presence byte comes first, then the JSON as text, because JsonObject is not
        // Parcelable.
        if (playlistInstrumentation != null) {
            dest.writeByte(1.toByte())
            dest.writeString(playlistInstrumentation!!.toString())
        } else {
            dest.writeByte(0.toByte())
        }
        dest.writeByte((if (isWifiAllowed) 1 else 0).toByte())
        dest.writeMap(networkHeaders)
        dest.writeInt(containerWidth)
        dest.writeInt(containerHeight)
        dest.writeString(creativeAdId)
        dest.writeString(adId)
        dest.writeLong(uplynkTs)
        dest.writeString(adTagUri)
        dest.writeString(imaAdStatus)
        dest.writeByte((if (isReload) 1 else 0).toByte())
        dest.writeParcelable(videoAnnotationDetails, flags)
        dest.writeParcelable(bcData, flags)
        dest.writeByte((if (qualitySelectorDisabled) 1 else 0).toByte())
        dest.writeByte((if (fullScreenDisabled) 1 else 0).toByte())
    }

    /**
     * Zero declares that the parcel holds no file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Builds a new item that carries only a rebuilt identifier and no source, metadata or breaks;
     * it throws if this item has no identifier.
     */
    override fun getParentItem(): MediaItem<*, *, *, *, *, *> {
        val parentItem = SapiMediaItem()
        parentItem.sapiMediaItemIdentifier = sapiMediaItemIdentifier!!.toBuilder().build()
        return parentItem
    }

    /**
     * Replaces only the request id and the paId, keeping the playlist, room, request type and
     * analytics values of any existing instrumentation. Through the setter it needs an identifier.
     */
    fun updateInstrumentation(paId: String?, requestId: String?) {
        val currentInstrumentation = instrumentation
        val updatedInstrumentation: SapiMediaItemInstrumentation
        if (currentInstrumentation == null) {
            updatedInstrumentation = SapiMediaItemInstrumentation(requestId, null, null,
                paId, null, null)
        } else {
            updatedInstrumentation = SapiMediaItemInstrumentation(requestId,
                currentInstrumentation.playlistSection,
                currentInstrumentation.playlistUuid, paId,
                currentInstrumentation.roomId, currentInstrumentation.videoReqType,
                currentInstrumentation.customAnalytics,
                currentInstrumentation.customGoogleAnalytics)
        }

        instrumentation = updatedInstrumentation
    }

    /**
     * True only when both the identifier and its id are non-null.
     */
    fun hasId(): Boolean {
        return if (sapiMediaItemIdentifier == null) {
            null != null
        } else null != sapiMediaItemIdentifier!!.id
    }

    /**
     * Reads the fields in exactly the order writeToParcel writes them, starting from a fresh
     * object whose defaults hold for anything not written.
     */
    constructor(`in`: Parcel) {
        this.source = `in`.readParcelable<Parcelable>(SapiSource::class.java.classLoader) as SapiSource?
        this.id = `in`.readString()
        this.type = `in`.readString()
        this.metaData = `in`.readParcelable<Parcelable>(SapiMetaData::class.java.classLoader) as SapiMetaData?
        `in`.readList(this.breaks, SapiBreak::class.java.classLoader)
        `in`.readMap(this.customInfo, Map::class.java.classLoader)
        this.sessionId = `in`.readString()
        this.statusCode = `in`.readString()
        this.statusMessage = `in`.readString()
        this.liveState = `in`.readString()
        this.isCastable = `in`.readByte().toInt() != 0
        `in`.readList(this.segments, MarkerMetadata::class.java.classLoader)
        `in`.readMap(this.financeTickers, Map::class.java.classLoader)
        this.isrc = `in`.readString()
        this.mmActivityId = `in`.readString()
        this.lmsId = `in`.readString()
        this.licenseId = `in`.readString()
        this.licenseAccountName = `in`.readString()
        this.midrollAdoptDur = `in`.readLong()
        this.rcMode = `in`.readString()
        this.cdn = `in`.readString()
        this.width = `in`.readInt()
        this.height = `in`.readInt()
        this.spaceId = `in`.readString()
        this.playlistId = `in`.readString()
        `in`.readList(this.tags, String::class.java.classLoader)
        this.sapiMediaItemIdentifier = `in`.readParcelable<Parcelable>(SapiMediaItemIdentifier::class.java.classLoader) as SapiMediaItemIdentifier?
        this.expirationTime = `in`.readLong()
        this.location = `in`.readParcelable(Location::class.java.classLoader)
        this.drmType = `in`.readString()
        this.isDrmProtected = `in`.readByte().toInt() != 0
        this.experienceName = `in`.readString()
        this.experienceType = `in`.readString()
        this.isVertical = `in`.readByte().toInt() != 0
        this.mimeType = `in`.readString()
        this.posterUrl = `in`.readString()
        this.aspectRatio = `in`.readFloat()
        // Pairs with writeTypedList; a list written as null comes back as null.
        this.closedCaptions = `in`.createTypedArrayList(kotlinx.parcelize.parcelableCreator<ClosedCaption>())
        this.eventStart = `in`.readLong()
        this.eventEnd = `in`.readLong()
        `in`.readMap(this.customOptionsMap, Map::class.java.classLoader)
        // The JSON string is read only when the presence byte is 1; otherwise
        // playlistInstrumentation stays null and the next field follows directly.
        if (`in`.readByte().toInt() == 1) {
            this.playlistInstrumentation = GSON.fromJson(`in`.readString(), JsonObject::class.java)
        }
        this.isWifiAllowed = `in`.readByte().toInt() != 0
        `in`.readMap(this.networkHeaders, Map::class.java.classLoader)
        this.containerWidth = `in`.readInt()
        this.containerHeight = `in`.readInt()
        this.creativeAdId = `in`.readString()
        this.adId = `in`.readString()
        this.uplynkTs = `in`.readLong()
        this.adTagUri = `in`.readString()
        this.imaAdStatus = `in`.readString()
        this.isReload = `in`.readByte().toInt() != 0
        this.videoAnnotationDetails = `in`.readParcelable(VideoAnnotationDetails::class.java.classLoader)
        this.bcData = `in`.readParcelable(BCData::class.java.classLoader)
        this.qualitySelectorDisabled = `in`.readByte().toInt() != 0
        this.fullScreenDisabled = `in`.readByte().toInt() != 0
    }

    companion object {
        const val SAPI_CELLULAR_ONLY_KEY = "mobile wireless"

        /**
         * Shared instance used only to parse the playlist instrumentation text back into a
         * JsonObject.
         */
        private val GSON = Gson()

        /**
         * Android looks up this static field to recreate items from a Parcel; it delegates to the
         * Parcel constructor.
         */
        @JvmField
        val CREATOR: Parcelable.Creator<SapiMediaItem> = object : Parcelable.Creator<SapiMediaItem> {
            override fun createFromParcel(source: Parcel): SapiMediaItem {
                return SapiMediaItem(source)
            }

            // Returns an array of nulls of the requested size, as the Creator contract expects.
            override fun newArray(size: Int): Array<SapiMediaItem?> {
                return arrayOfNulls(size)
            }
        }
    }
}
