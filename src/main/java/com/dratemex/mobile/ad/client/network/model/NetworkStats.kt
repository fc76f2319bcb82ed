/*
 * Wraps one byte count so it can be passed as a Parcelable, with -1 as the default when no count
 * is given. writeToParcel and createFromParcel each handle exactly one long, so they must change
 * together.
 */
package com.dratemex.mobile.ad.client.network.model

import android.os.Parcel
import android.os.Parcelable

class NetworkStats(@JvmField val bytes: Long = -1L) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeLong(bytes)
    }

    class ParcelCreator : Parcelable.Creator<NetworkStats> {
        override fun createFromParcel(p: Parcel) = NetworkStats(p.readLong())
        override fun newArray(size: Int): Array<NetworkStats?> = arrayOfNulls(size)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<NetworkStats> = ParcelCreator()
    }
}
