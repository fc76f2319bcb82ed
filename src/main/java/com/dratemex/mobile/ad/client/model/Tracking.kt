/*
 * Holds a list of tracking URLs. Its Parcel form is only that string list, written by
 * writeStringList and rebuilt by createStringArrayList.
 */
package com.dratemex.mobile.ad.client.model

import android.os.Parcel
import android.os.Parcelable

data class Tracking(val urls: List<String> = emptyList()) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeStringList(urls)
    }

    class Creator : Parcelable.Creator<Tracking> {
        /**
         * An empty list comes back from the parcel as an empty list.
         */
        override fun createFromParcel(parcel: Parcel) = Tracking(parcel.createStringArrayList())
        override fun newArray(size: Int) = arrayOfNulls<Tracking?>(size)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Tracking> = Creator()
    }
}
