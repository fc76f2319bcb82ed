/*
 * Carries analytics details for a media item request: ids, a playlist section and uuid, a request
 * type, a room id, and two string maps of custom analytics. It goes through an Android Parcel
 * alongside SapiMediaItemIdentifier. writeToParcel and InstrumentationCreator share a fixed
 * layout: six strings, then each map written as a count followed by key/value pairs.
 */
package com.dratemex.mobile.client.android.sapiMediaItemProvider.data

import android.os.Parcel
import android.os.Parcelable
import com.dratemex.mobile.client.android.mediaitemprovider.data.MediaItemInstrumentation

data class SapiMediaItemInstrumentation @JvmOverloads constructor(
        val paId: String? = null,
        val playlistSection: String? = null,
        val playlistUuid: String? = null,
        val requestId: String? = null,
        override val videoReqType: String? = null,
        val roomId: String? = null,
        val customAnalytics: MutableMap<String, String> = HashMap(),
        val customGoogleAnalytics: MutableMap<String, String> = HashMap()) : MediaItemInstrumentation, Parcelable {

    companion object {

        @JvmField
        val CREATOR: Parcelable.Creator<SapiMediaItemInstrumentation> = InstrumentationCreator()

        /**
         * Declared inside the companion, so callers need the companion in scope. customAnalytics
         * has no default and must be a LinkedHashMap. Every other field defaults to the receiver's
         * value, so the result shares the receiver's customGoogleAnalytics map instance unless one
         * is passed.
         */
        fun SapiMediaItemInstrumentation.copyWithCustomAnalytics(
                paId: String? = this.paId,
                playlistSection: String? = this.playlistSection,
                playlistUuid: String? = this.playlistUuid,
                requestId: String? = this.requestId,
                videoReqType: String? = this.videoReqType,
                roomId: String? = this.roomId,
                customAnalytics: LinkedHashMap<String, String>,
                customGoogleAnalytics: MutableMap<String, String> = this.customGoogleAnalytics
        ) = SapiMediaItemInstrumentation(paId, playlistSection, playlistUuid, requestId, videoReqType, roomId, customAnalytics, customGoogleAnalytics)

    }


    override fun describeContents() = 0


    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.apply {
            writeString(paId)
            writeString(playlistSection)
            writeString(playlistUuid)
            writeString(requestId)
            writeString(videoReqType)
            writeString(roomId)
            // Each map is written as its size, then one key and one value per entry. An empty map
            // writes only a 0.
            writeInt(customAnalytics.size)
            for ((k, v) in customAnalytics) {
                writeString(k)
                writeString(v)
            }
            writeInt(customGoogleAnalytics.size)
            for ((k, v) in customGoogleAnalytics) {
                writeString(k)
                writeString(v)
            }
        }
    }


    class InstrumentationCreator : Parcelable.Creator<SapiMediaItemInstrumentation> {
        override fun createFromParcel(source: Parcel): SapiMediaItemInstrumentation {
            // Each map is rebuilt as a LinkedHashMap sized to the read count, keeping the parcel's
            // entry order. For example, a count of 2 reads four strings as two key/value pairs.
            return SapiMediaItemInstrumentation(
                    source.readString(),
                    source.readString(),
                    source.readString(),
                    source.readString(),
                    source.readString(),
                    source.readString(),
                    source.readInt().let { count -> LinkedHashMap<String, String>(count).apply { repeat(count) { put(source.readString(), source.readString()) } } },
                    source.readInt().let { count -> LinkedHashMap<String, String>(count).apply { repeat(count) { put(source.readString(), source.readString()) } } }
            )
        }

        override fun newArray(size: Int): Array<SapiMediaItemInstrumentation?> {
            return arrayOfNulls(size)
        }
    }
}
