/*
 * Holds a message's text from the "content" JSON key, as Gson fills it, and carries it through a
 * Parcel as one string.
 */
package com.yahoo.canvass.stream.data.entity.message

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

/**
 * The body of a message: the text the user wrote.
 */
data class Details(
    @SerializedName("content")
    var content: String? = null
) : Parcelable {

    /**
     * content is the only value written, so createFromParcel reads exactly one string back, and a
     * null content stays null.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(content)
    }

    override fun describeContents() = 0

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<Details> {
            override fun createFromParcel(source: Parcel) = Details(source.readString())

            override fun newArray(size: Int) = arrayOfNulls<Details>(size)
        }
    }
}
