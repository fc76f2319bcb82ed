/*
 * Holds a viewability rule as five integers, filled by Gson from short keys and passed between
 * components through a Parcel.
 */
package com.dratemex.mobile.ad.client.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

/**
 * Each field defaults to -1 when absent; the SerializedName annotations give the short serialized keys.
 */
data class ViewabilityRule(
    @field:SerializedName("c") val consecutive: Int = -1,
    @field:SerializedName("p") val pixels: Int = -1,
    @field:SerializedName("d") val duration: Int = -1,
    @field:SerializedName("t") val type: Int = -1,
    @field:SerializedName("a") val audio: Int = -1
) : Parcelable {

    /**
     * Values are written in declaration order with no keys, so the parcel only stays readable if
     * this order and the constructor arguments below change together.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(consecutive)
        parcel.writeInt(pixels)
        parcel.writeInt(duration)
        parcel.writeInt(type)
        parcel.writeInt(audio)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<ViewabilityRule> {
        override fun createFromParcel(parcel: Parcel): ViewabilityRule {
            // Arguments are positional and follow the write order: consecutive, pixels, duration,
            // type, audio. Swapping two reads would, for example, put pixels into consecutive.
            return ViewabilityRule(
                parcel.readInt(),
                parcel.readInt(),
                parcel.readInt(),
                parcel.readInt(),
                parcel.readInt()
            )
        }

        override fun newArray(size: Int): Array<ViewabilityRule?> {
            return arrayOfNulls(size)
        }
    }
}
