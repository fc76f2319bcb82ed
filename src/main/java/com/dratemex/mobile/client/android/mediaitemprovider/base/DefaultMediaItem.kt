/*
 * Models one playable media item: type, source, identifier, metadata, breaks and string extras,
 * plus content id, expiration time and continuation token. It implements MediaItem mostly by
 * returning those fields. Two constructors build an item from a streaming URL or an existing
 * DefaultSource, creating the identifier and an empty DefaultMetadata themselves. A third rebuilds
 * an item from a Parcel in the exact order writeToParcel writes it. equals, hashCode and
 * isSameContent use only type, source, identifier, contentId and metaData, so breaks, extras and
 * tokens do not affect identity.
 */
package com.dratemex.mobile.client.android.mediaitemprovider.base

import android.os.Parcel
import android.os.Parcelable
import android.text.TextUtils
import com.google.android.gms.measurement.internal.a0
import com.dratemex.mobile.client.android.mediaitemprovider.api.AdsDelegate
import com.dratemex.mobile.client.android.mediaitemprovider.api.MediaItemDelegate
import com.dratemex.mobile.client.android.mediaitemprovider.api.MediaItemRequest
import com.dratemex.mobile.client.android.mediaitemprovider.data.MediaItem
import com.dratemex.mobile.client.android.mediaitemprovider.data.MediaItemIdentifier
import com.dratemex.mobile.client.android.mediaitemprovider.data.MetaData
import com.dratemex.mobile.client.android.mediaitemprovider.data.RecommendationsConfig
import java.util.Objects

open class DefaultMediaItem: MediaItem<DefaultBreak, DefaultSource, DefaultMediaItemIdentifier, MediaItemDelegate<DefaultMediaItem, RecommendationsConfig, MediaItemRequest>, MetaData, AdsDelegate> {
    @JvmField
    val type: String?
    @JvmField
    val source: DefaultSource?
    @JvmField
    val identifier: DefaultMediaItemIdentifier?
    @JvmField
    val metaData: MetaData?
    @JvmField
    var breaks: ArrayList<DefaultBreak>? = ArrayList()
    /**
     * Keys and values may be null. A null written with writeString reads back as null, so such
     * entries survive parcelling.
     */
    @JvmField
    var extras: HashMap<String?, String?> = HashMap()

    @JvmField
    var contentId: String? = null
    @JvmField
    var sourceExpirationTime: Long = 0
    @JvmField
    var continuationToken: String? = null

    /**
     * getTitle2 returns continuationToken, not any title field.
     */
    override fun getTitle2(): String? {
        return continuationToken
    }

    /**
     * Throws NullPointerException when source is null.
     */
    override fun getUrl(): String? {
        return source!!.url
    }

    override fun getMediaItemIdentifier(): MediaItemIdentifier? {
        return identifier
    }

    override fun getType(): String? {
        return type
    }

    override fun getDescription(): String? {
        return null
    }

    override fun getSource(): DefaultSource? {
        return source
    }

    override fun getBreaks(): List<DefaultBreak>? {
        return breaks
    }

    override fun getMetaData(): MetaData? {
        return metaData
    }

    override fun getExtras(): Map<String?, String?> {
        return extras
    }

    /**
     * Not written to the parcel, so an unparcelled copy starts with an empty map. It also takes no
     * part in equals or hashCode.
     */
    private val customInfo: MutableMap<String, String> = HashMap()

    override fun getCustomInfo(): MutableMap<String, String> {
        return customInfo
    }

    /**
     * Builds a fresh insertion-ordered map on each call, so the keys keep the order UUID, Title,
     * Type, SourceExpirationTime, StreamingUrl, BaseUrl. A missing identifier or source yields ""
     * for its entries, while a missing metaData yields a null title.
     */
    override fun getProperties(): LinkedHashMap<String, Any?> {
        val m = LinkedHashMap<String, Any?>()
        m["UUID"] = if (identifier != null) identifier.uuid else ""
        m["Title"] = getMetaData()?.title
        m["Type"] = type
        m["SourceExpirationTime"] = sourceExpirationTime
        m["StreamingUrl"] = if (source != null) source.url else ""
        m["BaseUrl"] = if (identifier != null) identifier.baseUrl else ""
        return m
    }

    override fun getDelegate(): MediaItemDelegate<DefaultMediaItem, RecommendationsConfig, MediaItemRequest> {
        @Suppress("UNCHECKED_CAST")
        return a0(10, 0.toByte()) as MediaItemDelegate<DefaultMediaItem, RecommendationsConfig, MediaItemRequest>
    }

    /**
     * Builds a new item from this item's source URL and type through the streaming-URL
     * constructor, so breaks, extras and contentId are not carried over. Throws
     * NullPointerException when source is null.
     */
    override fun getParentItem(): DefaultMediaItem {
        return DefaultMediaItem(source!!.url!!, type)
    }

    override fun getAdsDelegate(): AdsDelegate? {
        return null
    }

    /**
     * Uses the same test as equals, so an item with different breaks or extras still counts as the
     * same content.
     */
    override fun isSameContent(item: MediaItem<*, *, *, *, *, *>): Boolean {
        return equals(item)
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other == null || javaClass != other.javaClass) return false

        other as DefaultMediaItem

        if (type != other.type) return false
        if (source != other.source) return false
        if (identifier != other.identifier) return false
        if (contentId != other.contentId) return false
        if (metaData != other.metaData) return false

        return true
    }

    override fun hashCode(): Int {
        return Objects.hash(type, source, identifier, contentId, metaData)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * The field order here is the parcel format. The Parcel constructor reads type, source,
     * identifier, contentId, sourceExpirationTime, extras, metaData, breaks and continuationToken
     * in this same sequence.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(type)
        dest.writeParcelable(source, flags)
        dest.writeParcelable(identifier, flags)
        dest.writeString(contentId)
        dest.writeLong(sourceExpirationTime)
        dest.writeInt(extras.size)
        for ((key, value) in extras) {
            dest.writeString(key)
            dest.writeString(value)
        }
        dest.writeParcelable(metaData, flags)
        // A null breaks list comes back as null from createTypedArrayList on the reading side, so
        // null is kept rather than turned into an empty list.
        dest.writeTypedList(breaks)
        dest.writeString(continuationToken)
    }

    constructor(parcel: Parcel) {
        type = parcel.readString()
        source = parcel.readParcelable(DefaultSource::class.java.classLoader)
        identifier = parcel.readParcelable(DefaultMediaItemIdentifier::class.java.classLoader)
        contentId = parcel.readString()
        sourceExpirationTime = parcel.readLong()
        val extrasSize = parcel.readInt()
        extras = HashMap(extrasSize)
        for (i in 0 until extrasSize) {
            // The key is read before the value, matching the write loop, because Kotlin evaluates
            // the index before the assigned value.
            extras[parcel.readString()] = parcel.readString()
        }
        metaData = parcel.readParcelable(
            MetaData::class.java.classLoader
        )
        breaks = parcel.createTypedArrayList(DefaultBreak.CREATOR)
        continuationToken = parcel.readString()
    }

    /**
     * An item for a source already built; its uuid and baseUrl are the source's url, and it has
     * empty metadata.
     */
    constructor(type: String?, source: DefaultSource) {
        // The identifier's variant and instrumentation stay null, and breaks keeps its initial
        // empty list.
        this.type = type
        this.identifier = DefaultMediaItemIdentifier().apply {
            uuid = source.url
            baseUrl = source.url
        }
        this.source = source
        this.metaData = DefaultMetadata()
    }

    /**
     * Builds a fresh DefaultSource for the URL with no license key and an empty sourceItems list,
     * and an identifier whose uuid and baseUrl both come from the URL.
     */
    constructor(streamingUrl: String, type: String?) {
        val source = DefaultSource().apply {
            url = streamingUrl
            this.type = type
            licenseKey = null
            sourceItems = ArrayList()
        }
        // TextUtils.isEmpty(null) is true, so uuid ends up equal to streamingUrl.
        val uuid = streamingUrl + (if (TextUtils.isEmpty(null)) "" else null)
        val identifier = DefaultMediaItemIdentifier().apply {
            this.uuid = uuid
            this.baseUrl = streamingUrl
            this.variant = null
            this.instrumentation = null
        }

        this.type = type
        this.identifier = identifier
        this.source = source
        this.metaData = DefaultMetadata()
    }
    companion object {
        @Suppress("UNCHECKED_CAST")
        @JvmField
        val CREATOR =
            typedParcelCreator<DefaultMediaItem>()
    }
}
