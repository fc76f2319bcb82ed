package com.dratemex.mobile.client.android.mediaitemprovider.base

import android.os.Parcel
import android.os.Parcelable
import com.dratemex.mobile.client.android.mediaitemprovider.data.SourceItem
import com.dratemex.mobile.client.android.mediaitemprovider.data.Stream

/**
 * One item of a [DefaultSource]: the streams it can be played from (default streams when read
 * from a parcel).
 */
class DefaultSourceItem(val streams: List<Stream>) : SourceItem<Stream> {

    constructor(parcel: Parcel) : this(parcel.createTypedArrayList(DefaultStream.CREATOR) ?: ArrayList<Stream>())

    override fun equals(other: Any?): Boolean =
        this === other || other is DefaultSourceItem && streams == other.streams

    override fun hashCode(): Int = streams.hashCode()

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeTypedList(streams)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<DefaultSourceItem> = typedParcelCreator()
    }
}
