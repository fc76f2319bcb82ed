/*
 * Carries a verification entry, made of a reference id and its resources, through an Android
 * Parcel. The reader must consume fields in the writer's order: the id, then the resource count,
 * then each resource's own data.
 */
package com.dratemex.mobile.ad.client.model

import android.os.Parcel
import android.os.Parcelable

data class Verification(
    val refId: String = "",
    val resources: List<Resource> = emptyList()
) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(refId)
        // Resources are written as a count followed by each resource's own parcel data
        parcel.writeInt(resources.size)
        for (resource in resources) {
            resource.writeToParcel(parcel, 0)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<Verification> {
        override fun createFromParcel(parcel: Parcel): Verification {
            val refId = parcel.readString()
            var count = parcel.readInt()
            val resources = ArrayList<Resource>(count)
            // Loops exactly as many times as the count written earlier, and each resource reads
            // its own fields from the parcel in turn.
            while (count != 0) {
                resources.add(Resource.CREATOR.createFromParcel(parcel) as Resource)
                count--
            }
            return Verification(refId!!, resources)
        }

        override fun newArray(size: Int): Array<Verification?> {
            return arrayOfNulls(size)
        }
    }
}
