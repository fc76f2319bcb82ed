/*
 * One message's typing and reply counts, filled from JSON by Gson and passed as a Parcel. The
 * three values are written and read in the same fixed order.
 */
package com.yahoo.canvass.stream.data.entity.presence

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class MessagePresence(
    @SerializedName("messageId")
    val messageId: String,
    @SerializedName("typingUsersCount")
    var typingUsersCount: Int,
    @SerializedName("replyCount")
    val replyCount: Int
) : Parcelable {
    companion object {
        @Suppress("UNUSED")
        @JvmField
        val CREATOR = object : Parcelable.Creator<MessagePresence> {
            // Reads the id, the typing count and the reply count in the order writeToParcel writes
            // them.
            override fun createFromParcel(source: Parcel) =
                MessagePresence(
                    source.readString(),
                    source.readInt(),
                    source.readInt()
                )

            override fun newArray(size: Int) = arrayOfNulls<MessagePresence>(size)
        }
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(messageId)
        // typingUsersCount is mutable, so its current value at write time is what gets parceled.
        dest.writeInt(typingUsersCount)
        dest.writeInt(replyCount)
    }

    /**
     * Returns 0, meaning the parcel holds no file descriptors.
     */
    override fun describeContents() = 0
}
