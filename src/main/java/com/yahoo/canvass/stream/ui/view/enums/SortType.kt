package com.yahoo.canvass.stream.ui.view.enums

import android.os.Parcel
import android.os.Parcelable

/**
 * Specifies the sort type
 *
 * NEWEST - Fetched the newest comments order by date
 * OLDEST - Fetched the oldest comments order by date
 * POPULAR - Fetched the comments order by popularity
 * MOST_DISCUSSED -  Fetched the comments order by discussion
 */
enum class SortType(val value: String) : Parcelable {
    NEWEST("createdAt"), POPULAR("popular"), OLDEST("oldest"), MOST_DISCUSSED("mostdiscussed"), PREVIOUS("createdAtDesc");

    /**
     * toString returns the request value, for example "createdAt" for NEWEST, not the constant
     * name.
     */
    override fun toString() = value

    class ParcelCreator : Parcelable.Creator<SortType> {
        override fun createFromParcel(`in`: Parcel): SortType {
            // Must be given the name, not the value: enumValueOf("createdAt") would throw, while
            // "NEWEST" resolves.
            return enumValueOf(`in`.readString()!!)
        }

        override fun newArray(size: Int): Array<SortType?> {
            return arrayOfNulls(size)
        }
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // Writes name rather than value so createFromParcel can pass it straight to enumValueOf.
        parcel.writeString(this.name)
    }

    override fun describeContents() = 0

    companion object {
        @JvmField val CREATOR: Parcelable.Creator<SortType> = ParcelCreator()
    }
}
