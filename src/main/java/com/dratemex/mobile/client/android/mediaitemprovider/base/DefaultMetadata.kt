/*
 * Supplies metadata with fixed values: blank title, description and category, null language, no
 * tags and zero duration. Every DefaultMetadata equals every other and all share one hash code, so
 * DefaultMediaItem equality does not depend on which instance of this type it holds.
 */
package com.dratemex.mobile.client.android.mediaitemprovider.base

import android.os.Parcel
import android.os.Parcelable
import com.dratemex.mobile.client.android.mediaitemprovider.data.MetaData

open class DefaultMetadata: MetaData {

    constructor()

    @Suppress("UNUSED_PARAMETER")
    constructor(i: Int)

    /**
     * Reads and discards the one marker string that writeToParcel writes, so the parcel position
     * stays aligned for whatever is read next.
     */
    constructor(parcel: Parcel) {
        parcel.readString()
    }

    override val description: String
        get() = ""

    override val title: String
        get() = ""

    override val language: String?
        get() = null

    /**
     * Returns a new empty list on each call.
     */
    override val tags: List<Any?>
        get() = ArrayList()

    override val category: String
        get() = ""

    override val duration: Float
        get() = 0f

    override fun equals(other: Any?): Boolean {
        return other is DefaultMetadata
    }

    override fun hashCode(): Int {
        return 10001
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString("eof")
    }

    companion object {
        @Suppress("UNCHECKED_CAST")
        @JvmField
        val CREATOR =
            typedParcelCreator<DefaultMetadata>()
    }
}
