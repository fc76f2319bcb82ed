/*
 * Names one requested meta module by a type and an id, and can be carried through a Parcel.
 */
package com.yahoo.doubleplay.stream.data.entity.meta.request

import android.os.Parcel
import android.os.Parcelable
import com.yahoo.doubleplay.annotations.ApiSerializable

@ApiSerializable
data class MetaRequestEntity(
    val type: String,
    val id: String
) : Parcelable {
    override fun describeContents() = 0

    /**
     * Writes type before id, and createFromParcel reads the two strings back in that order.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.run {
            writeString(type)
            writeString(id)
        }
    }

    companion object CREATOR : Parcelable.Creator<MetaRequestEntity> {
        /**
         * The !! throws a NullPointerException if either string was written as null.
         */
        override fun createFromParcel(parcel: Parcel) = MetaRequestEntity(
            parcel.readString()!!,
            parcel.readString()!!
        )

        override fun newArray(size: Int) = arrayOfNulls<MetaRequestEntity?>(size)
    }
}
