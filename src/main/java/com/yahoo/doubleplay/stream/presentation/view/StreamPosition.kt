/*
 * Parcelable holder of a stream item's index, section and state, each defaulting to -1 when not
 * supplied. @JvmOverloads gives Java callers the shorter constructors. The values travel through a
 * Parcel as three ints in a fixed order.
 */
package com.yahoo.doubleplay.stream.presentation.view

import android.os.Parcel
import android.os.Parcelable

class StreamPosition @JvmOverloads constructor(
    val index: Int = -1,
    val section:Int = -1,
    val state:Int = -1) : Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    /**
     * The write order index, section, state must match the read order in createFromParcel, or the
     * fields come back swapped.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeInt(index)
        out.writeInt(section)
        out.writeInt(state)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<StreamPosition> = StreamPositionCreator()
    }

    class StreamPositionCreator : Parcelable.Creator<StreamPosition> {

        override fun createFromParcel(parcel: Parcel): StreamPosition {
            return StreamPosition(
                parcel.readInt(),
                parcel.readInt(),
                parcel.readInt()
            )
        }

        override fun newArray(size: Int): Array<StreamPosition?> {
            return arrayOfNulls(size)
        }
    }
}
