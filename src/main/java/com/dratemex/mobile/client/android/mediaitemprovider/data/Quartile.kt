/*
 * Enum of playback quartiles 0 to 4 that parcels by constant name and converts to ordinal or
 * percentage strings. It also parses from digit strings and computes each quartile's offset within
 * a duration.
 */
package com.dratemex.mobile.client.android.mediaitemprovider.data

import android.os.Parcel
import android.os.Parcelable

enum class Quartile(val value: Int) : Parcelable
{
    UNDEFINED(0),
    ONE(1),
    TWO(2),
    THREE(3),
    COMPLETED(4);

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(this.name)
    }

    fun asString(): String {
        return this.value.toString()
    }

    fun asPercentageString(): String {
        return when (this) {
            UNDEFINED -> "0"
            ONE -> "25"
            TWO -> "50"
            THREE -> "75"
            COMPLETED -> "100"
        }
    }

    companion object {
        @JvmStatic
        fun fromString(input: String?) = parseQuartile(input)

        @JvmField
        val CREATOR = object : Parcelable.Creator<Quartile> {
            // Reads back the name written by writeToParcel; valueOf throws if the text is not a
            // constant name.
            override fun createFromParcel(parcel: Parcel) = valueOf(parcel.readString()!!)

            override fun newArray(size: Int) = arrayOfNulls<Quartile>(size)
        }

        /**
         * Only "1" to "4" map to quartiles; null, "0" and any other text give UNDEFINED.
         */
        fun parseQuartile(input: String?) = when (input) {
            "1" -> ONE
            "2" -> TWO
            "3" -> THREE
            "4" -> COMPLETED
            else -> UNDEFINED
        }

        fun getQuartileOffset(quartile: Quartile, duration: Long): Long {
            // Integer division puts any remainder into the last quarter. A duration of 10 gives an
            // interval of 2, so the offsets are 0, 2, 4, 6 and 10.
            val interval = duration/4
            return when (quartile) {
                UNDEFINED -> 0
                ONE -> interval
                TWO -> interval * 2
                THREE -> interval * 3
                COMPLETED -> duration
            }
        }
    }
}
