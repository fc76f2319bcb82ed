/*
 * Holds an author's fields as Gson fills them from the JSON keys named in @SerializedName, and
 * lets Android pass the object between components as a Parcel, where writeToParcel and CREATOR
 * must handle the four fields in the same order.
 */
package com.yahoo.canvass.stream.data.entity.message

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

/**
 * The writer of a message, a follower or a blocked user.
 */
data class Author(
    @SerializedName("id")
    var id: String? = null,
    @SerializedName("nickname")
    var nickname: String? = null,
    @SerializedName("profileImage")
    var profileImage: Image? = null,
    @SerializedName("customId")
    var customId: String? = null
) : Parcelable {

    /**
     * The write order is id, nickname, profileImage, customId, and createFromParcel reads back in
     * that order, so adding or moving a field means changing both. profileImage needs Image's
     * class loader on the read.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(id)
        dest.writeString(nickname)
        dest.writeParcelable(profileImage, flags)
        dest.writeString(customId)
    }

    override fun describeContents() = 0

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<Author> {
            override fun createFromParcel(source: Parcel) = Author(
                source.readString(),
                source.readString(),
                source.readParcelable(Image::class.java.classLoader),
                source.readString()
            )

            override fun newArray(size: Int) = arrayOfNulls<Author>(size)
        }
    }
}
