/*
 * Holds per-segment transfer and timing counters, with -1 marking most unset values, and turns
 * them into a short-keyed JSON object or writes them through a Parcel. writeToParcel and the
 * Parcel constructor must keep the same field order, with segmentOffset last, or restored values
 * shift into the wrong fields. Both Parcelable methods are final, so subclasses cannot change this
 * layout.
 */
package com.dratemex.mobile.client.android.analytics

import android.os.Parcel
import android.os.Parcelable

import com.google.android.gms.measurement.internal.VideoParcelCreator

import org.json.JSONException
import org.json.JSONObject

open class SegmentInfo : Parcelable {

    @JvmField
    var segmentNumber = -1

    @JvmField
    var segmentOffset: Long = 0

    @JvmField
    var inBytes: Long = -1

    @JvmField
    var outBytes: Long = -1

    @JvmField
    var bufferCount = 0

    @JvmField
    var bufferDuration: Long = 0

    @JvmField
    var requestTime: Long = -1

    @JvmField
    var fbDownloadTime: Long = -1

    @JvmField
    var reqDownloadTime: Long = -1

    @JvmField
    var megabytes: Long = -1

    constructor()

    /**
     * Reads the fields in exactly the order writeToParcel writes them, and each position's int or
     * long type must match too.
     */
    constructor(parcel: Parcel) {
        segmentNumber = parcel.readInt()
        inBytes = parcel.readLong()
        outBytes = parcel.readLong()
        bufferCount = parcel.readInt()
        bufferDuration = parcel.readLong()
        requestTime = parcel.readLong()
        fbDownloadTime = parcel.readLong()
        reqDownloadTime = parcel.readLong()
        megabytes = parcel.readLong()
        segmentOffset = parcel.readLong()
    }

    /**
     * Returns null only if a put throws JSONException. segmentOffset is parcelled but not put into
     * the JSON.
     */
    fun toJson(): JSONObject? {
        val json = JSONObject()
        try {
            json.put("seg_num", segmentNumber)
            json.put("ib", inBytes)
            json.put("ob", outBytes)
            json.put("num_buf", bufferCount)
            json.put("buf_dur", bufferDuration)
            json.put("req_t", requestTime)
            json.put("req_dl_t", reqDownloadTime)
            json.put("fb_dl_t", fbDownloadTime)
            json.put("mb", megabytes)
        } catch (e: JSONException) {
            return null
        }
        return json
    }

    final override fun describeContents(): Int {
        return 0
    }

    /**
     * This field order defines the layout that the Parcel constructor reads back. The flags
     * argument is not used.
     */
    final override fun writeToParcel(dest: Parcel, i: Int) {
        dest.writeInt(segmentNumber)
        dest.writeLong(inBytes)
        dest.writeLong(outBytes)
        dest.writeInt(bufferCount)
        dest.writeLong(bufferDuration)
        dest.writeLong(requestTime)
        dest.writeLong(fbDownloadTime)
        dest.writeLong(reqDownloadTime)
        dest.writeLong(megabytes)
        dest.writeLong(segmentOffset)
    }

    companion object {
        @JvmField
        val CREATOR = VideoParcelCreator(24)
    }
}
