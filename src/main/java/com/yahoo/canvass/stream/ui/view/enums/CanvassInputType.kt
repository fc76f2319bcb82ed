/*
 * Lists the kinds of comment input and makes each constant Parcelable by writing its name as a
 * string, so parcels survive reordering the constants but not renaming them.
 */
package com.yahoo.canvass.stream.ui.view.enums

import android.os.Parcel
import android.os.Parcelable

/**
 * Specifies the Input type
 */
enum class CanvassInputType: Parcelable {
    ALL, TEXT, GIF, LINK;

    class ParcelCreator : Parcelable.Creator<CanvassInputType> {
        override fun createFromParcel(`in`: Parcel): CanvassInputType {
            // A null or unknown name read back makes this throw.
            return enumValueOf(`in`.readString()!!)
        }

        override fun newArray(size: Int): Array<CanvassInputType?> {
            return arrayOfNulls(size)
        }
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(this.name)
    }

    override fun describeContents() = 0

    companion object {
        @JvmField val CREATOR: Parcelable.Creator<CanvassInputType> = ParcelCreator()
    }
}
