/*
 * Describes one media item request as a parcelable value, identified by a uuid, a channel id or a
 * channel name, along with base URLs, ad and bucket options, optional instrumentation and an
 * annotation type. Values are usually assembled through Builder: createBuilder presets the base
 * URL from SapiMediaItemProviderConfig, and toBuilder turns an existing value back into a builder.
 * writeToParcel and IdentifierCreator must handle the fields in the same order. The
 * instrumentation is written inline after a presence flag and is restored through
 * SapiMediaItemInstrumentation.CREATOR.
 */
package com.dratemex.mobile.client.android.sapiMediaItemProvider.data

import android.os.Parcel
import android.os.Parcelable
import com.dratemex.mobile.client.android.mediaitemprovider.data.MediaItemIdentifier
import com.dratemex.mobile.client.android.mediaitemprovider.data.MediaItemInstrumentation
import com.dratemex.mobile.client.android.sapiMediaItemProvider.config.SapiMediaItemProviderConfig

data class SapiMediaItemIdentifier(
        override val id: String?,
        val baseUrl: String?,
        val channelId: String?,
        val channelName: String?,
        val uuidList: List<String> = emptyList(),
        val recommendedMediaItemsBaseUrl: String?,
        val adDebug: String?,
        val ncpBucketId: String?,
        val mediaItemInstrumentation: SapiMediaItemInstrumentation?,
        val annotationType: String?
) : MediaItemIdentifier, Parcelable{

    /**
     * Declared outside the primary constructor, so it takes no part in equals, hashCode or copy.
     * writeToParcel does not write it, so it comes back null after a parcel round trip.
     */
    var queryString: String? = null

    override val key: String
        get() {
            // Checks the fields in precedence order id, then channelId, then channelName. For
            // example, with id null and channelId "c1" the key is "SapiMediaItemIdentifier:
            // channelID: c1", whatever channelName holds.
            return when {
                id != null -> "SapiMediaItemIdentifier: uuid: $id"
                channelId != null -> "SapiMediaItemIdentifier: channelID: $channelId"
                channelName != null -> "SapiMediaItemIdentifier: ChannelName: $channelName"
                else -> "SapiMediaItemIdentifier: Unknown identifier"
            }
        }

    override val instrumentation: MediaItemInstrumentation?
        get() = mediaItemInstrumentation


    /**
     * Zero signals that the parcel carries no file descriptors.
     */
    override fun describeContents(): Int = 0

    /**
     * The write order is a contract with IdentifierCreator.createFromParcel. Reordering or adding
     * a field on one side only shifts every later read.
     */
    override fun writeToParcel(parcel: Parcel, i: Int) = with(parcel) {
        writeString(id)
        writeString(baseUrl)
        writeString(channelId)
        writeString(channelName)
        writeStringList(uuidList)
        writeString(recommendedMediaItemsBaseUrl)
        writeString(adDebug)
        writeString(ncpBucketId)
        // A 0 or 1 flag precedes the instrumentation so the reader knows whether nested fields
        // follow. A null instrumentation writes only the 0.
        if(mediaItemInstrumentation == null)
            parcel.writeInt(0)
        else{
            parcel.writeInt(1)
            mediaItemInstrumentation.writeToParcel(parcel, i)
        }
        writeString(annotationType)
        // Makes the with block, and so this override, evaluate to Unit.
        Unit
    }

    class IdentifierCreator: Parcelable.Creator<SapiMediaItemIdentifier> {
        override fun createFromParcel(parcel: Parcel): SapiMediaItemIdentifier {
            // Arguments are read positionally in exactly the order writeToParcel wrote them. The
            // int flag decides whether the nested instrumentation is read or left null.
            return SapiMediaItemIdentifier(
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.createStringArrayList(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    if(parcel.readInt()==0) null else SapiMediaItemInstrumentation.CREATOR.createFromParcel(parcel),
                    parcel.readString()
            )
        }

        /**
         * Returns an array of the requested size with every slot null, as Parcel needs when it
         * reads arrays of this type.
         */
        override fun newArray(i: Int): Array<SapiMediaItemIdentifier?> {
            return arrayOfNulls<SapiMediaItemIdentifier?>(i)
        }
    }



    /**
     * Copies every constructor field into a fresh builder, but not queryString, which the builder
     * has no setter for.
     */
    fun toBuilder(): Builder {
        with(Builder()){
            setId(id)
            setBaseUrl(baseUrl)
            setChannelId(channelId)
            setChannelName(channelName)
            setUuidList(uuidList)
            setRecommendedMediaItemsBaseUrl(recommendedMediaItemsBaseUrl)
            setAdDebug(adDebug)
            setNcpBucketId(ncpBucketId)
            setMediaItemInstrumentation(mediaItemInstrumentation)
            setAnnotationType(annotationType)
            return this
        }
    }


    companion object {
        @JvmStatic
        fun createBuilder(): Builder {
            return Builder().apply {
                // The base URL comes from the shared config instance at the time of the call. A
                // later setBaseUrl on the returned builder overrides it.
                setBaseUrl(SapiMediaItemProviderConfig.instance.getVideoEndPointBaseUrl())
            }
        }

        @JvmField
        val CREATOR: Parcelable.Creator<SapiMediaItemIdentifier> = IdentifierCreator()

    }


    /**
     * setId, setChannelId, setChannelName, setUuidList and setAdDebug return the builder. The
     * other setters return nothing, so they cannot be chained.
     */
    class Builder() {
        private var id: String? = null
        private var baseUrl: String? = null

        private var channelId: String? = null
        private var channelName: String? = null
        private var uuidList: List<String>? = null

        private var recommendedMediaItemsBaseUrl: String? =null
        private var adDebug: String? = null

        private var ncpBucketId: String? = null

        private var mediaItemInstrumentation: SapiMediaItemInstrumentation? = null
        private var annotationType: String? = null

        fun setId(id: String?): Builder = apply {
            this.id = id
        }

        fun setBaseUrl(baseUrl: String?) {
            this.baseUrl = baseUrl
        }
        fun setChannelId(channelId: String?): Builder = apply {
            this.channelId = channelId
        }
        fun setChannelName(channelName: String?): Builder = apply {
            this.channelName = channelName
        }
        fun setUuidList(uuidList: List<String>?): Builder = apply {
            this.uuidList = uuidList
        }

        fun setRecommendedMediaItemsBaseUrl(recomBaseUrl: String?) {
            this.recommendedMediaItemsBaseUrl = recomBaseUrl
        }

        fun setAdDebug(adDebug: String?): Builder = apply {
            this.adDebug = adDebug
        }

        fun setNcpBucketId(ncpBucketId: String?) {
            this.ncpBucketId = ncpBucketId
        }

        fun setMediaItemInstrumentation(mediaItemInstrumentation: SapiMediaItemInstrumentation?) {
            this.mediaItemInstrumentation = mediaItemInstrumentation
        }

        fun setAnnotationType(annotationType: String?) {
            this.annotationType = annotationType
        }

        /**
         * Builds from whatever was set. A uuid list that was never set, or was set to null,
         * becomes an empty list.
         */
        fun build(): SapiMediaItemIdentifier {
            return SapiMediaItemIdentifier(
                    id,
                    baseUrl,
                    channelId,
                    channelName,
                    uuidList?: emptyList(),
                    recommendedMediaItemsBaseUrl,
                    adDebug,
                    ncpBucketId,
                    mediaItemInstrumentation,
                    annotationType
            )
        }
    }
}
