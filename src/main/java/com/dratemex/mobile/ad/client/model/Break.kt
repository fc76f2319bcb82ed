/*
 * Holds one ad break (its type, resolved flag, offset strings and pods) and flattens it into an
 * Android Parcel so it can be passed between components. writeToParcel and
 * Creator.createFromParcel must handle the fields in the same order: offsets, then the pod count,
 * then each pod, then resolved as an int, then type. The CREATOR field exposes the Creator under
 * the name the Parcelable framework looks up.
 */
package com.dratemex.mobile.ad.client.model

import android.os.Parcel
import android.os.Parcelable

data class Break(
    private val type: String = "",
    private val resolved: Boolean = false,
    private val offsets: List<String> = listOf(),
    val pods: List<Pod> = listOf()
) : Parcelable {
    // Listed in field order, which differs from the constructor order.
    override fun toString(): String =
        "Break(offsets=$offsets, pods=$pods, resolved=$resolved, type=$type)"

    /**
     * Combines the fields in field order with the usual multiplier of 31, and resolved adds 1 or
     * 0. Equality is still the data class version over the constructor properties.
     */
    override fun hashCode(): Int {
        var result = offsets.hashCode()
        result = 31 * result + pods.hashCode()
        result = 31 * result + (if (resolved) 1 else 0)
        result = 31 * result + type.hashCode()
        return result
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        with(parcel) {
            writeStringList(offsets)
            // Pods are written as a count followed by each pod, without null markers.
            writeInt(pods.size)
            for (pod in pods) {
                pod.writeToParcel(parcel, 0)
            }
            writeInt(
                when (resolved) {
                    true -> 1
                    false -> 0
                }
            )
            writeString(type)
        }
    }

    class Creator : Parcelable.Creator<Break> {
        override fun createFromParcel(parcel: Parcel): Break {
            val offsets = parcel.createStringArrayList()
            var count = parcel.readInt()
            val pods = ArrayList<Pod>(count)
            // Reads exactly as many pods as the count that was written. A count of 0 leaves the
            // list empty, and a count of 2 reads two pod records before resolved.
            while (count != 0) {
                pods.add(Pod.CREATOR.createFromParcel(parcel) as Pod)
                count--
            }
            return Break(
                offsets = offsets,
                pods = pods,
                resolved = parcel.readInt() != 0,
                type = parcel.readString()
            )
        }

        override fun newArray(size: Int): Array<Break?> {
            return arrayOfNulls(size)
        }

    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Break> = Creator()
    }
}
