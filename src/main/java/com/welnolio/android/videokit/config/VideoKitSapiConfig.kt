/*
 * Carries custom SAPI parameters as a string map and writes it to a Parcel as a count followed by
 * key and value pairs, which CREATOR reads back in the same order into a LinkedHashMap.
 */
package com.welnolio.android.videokit.config

import android.os.Parcel
import android.os.Parcelable

data class VideoKitSapiConfig(
        /**
         * Custom SAPI parameters.
         */
        val customParameterMap: Map<String, String> = mutableMapOf()
) : Parcelable {

    override fun describeContents(): Int = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        with(customParameterMap) {
            out.writeInt(size)
            entries.forEach {
                out.writeString(it.key)
                out.writeString(it.value)
            }
        }
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<VideoKitSapiConfig> {
            @Suppress("UNCHECKED_CAST")
            override fun createFromParcel(parcel: Parcel): VideoKitSapiConfig {
                val size = parcel.readInt()
                // Parcel.readString can return null, so the map is built with nullable types and
                // cast unchecked; insertion order follows the written order.
                return VideoKitSapiConfig(LinkedHashMap<String?, String?>(size).apply {
                    (0 until size)
                            .forEach { _ -> put(parcel.readString(), parcel.readString()) }
                } as Map<String, String>)
            }

            override fun newArray(size: Int): Array<VideoKitSapiConfig?> = arrayOfNulls(size)
        }
    }
}
