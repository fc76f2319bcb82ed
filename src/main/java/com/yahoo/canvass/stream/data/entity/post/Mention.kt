/*
 * Identifies a user mentioned in a post by guid and nickname, with hand-written Parcelable code
 * that writes and reads both strings in the same order.
 */
package com.yahoo.canvass.stream.data.entity.post

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class Mention(@SerializedName("guid") val guid: String,
                   @SerializedName("nickname") val nickname: String) : Parcelable {

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(guid)
        dest.writeString(nickname)
    }

    override fun describeContents() = 0

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<Mention> {
            // Reads guid and then nickname, matching writeToParcel's order; the !! throws if
            // either string comes back null.
            override fun createFromParcel(source: Parcel) = Mention(source.readString()!!, source.readString()!!)

            override fun newArray(size: Int) = arrayOfNulls<Mention>(size)
        }
    }
}
