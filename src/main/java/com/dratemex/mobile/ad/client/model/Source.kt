/*
 * Holds one ad source's identifiers, vendor and mediation data, a sequence number and a retry
 * flag, and makes it Parcelable. The Parcel layout is eleven values in constructor order, with
 * sequence and retry stored as ints and the rest as strings, and writeToParcel and the Creator
 * walk that list the same way.
 */
package com.dratemex.mobile.ad.client.model

import android.os.Parcel
import android.os.Parcelable

data class Source(
    private val id: String = "",
    private val rule: String = "",
    private val name: String = "",
    private val sequence: Int = -1,
    private val url: String = "",
    private val vendor: String = "",
    private val type: String = "",
    private val pbbid: String = "",
    private val mediation: String = "",
    private val text: String = "",
    private val retry: Boolean = false
) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.run {
            writeString(id)
            writeString(rule)
            writeString(name)
            // sequence sits fourth, between name and url, and its default of -1 is written as it
            // is.
            writeInt(sequence)
            writeString(url)
            writeString(vendor)
            writeString(type)
            writeString(pbbid)
            writeString(mediation)
            writeString(text)
            // retry is stored as 1 or 0, and any nonzero int is read back as true.
            writeInt(if (retry) 1 else 0)
        }
    }

    class Creator : Parcelable.Creator<Source> {
        override fun createFromParcel(parcel: Parcel): Source {
            // The named arguments here follow the write order, so a new field must go in at the
            // same position in both methods.
            return Source(
                id = parcel.readString(),
                rule = parcel.readString(),
                name = parcel.readString(),
                sequence = parcel.readInt(),
                url = parcel.readString(),
                vendor = parcel.readString(),
                type = parcel.readString(),
                pbbid = parcel.readString(),
                mediation = parcel.readString(),
                text = parcel.readString(),
                retry = parcel.readInt() != 0
            )
        }

        override fun newArray(size: Int): Array<Source?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Source> = Creator()
    }
}
