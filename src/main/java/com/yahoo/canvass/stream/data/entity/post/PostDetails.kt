/*
 * Holds a post's link, image or GIF details, filled from JSON by Gson through the serialized names
 * and passed between Android components as a Parcel. writeToParcel writes the five strings, then a
 * 0/1 flag with the image and another with the attribution, then the two GIF strings. CREATOR
 * reads the values back strictly by position, so any change to the field order must be made in
 * both places together.
 */
package com.yahoo.canvass.stream.data.entity.post

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import com.yahoo.canvass.stream.data.entity.message.ImageMessageDetailsImage

data class PostDetails(
    @SerializedName("type")
    var type: String? = null,
    @SerializedName("url")
    var uri: String? = null,
    @SerializedName("canonicalUrl")
    var canonicalUrl: String? = null,
    @SerializedName("title")
    var title: String? = null,
    @SerializedName("description")
    var description: String? = null,
    @SerializedName("image")
    var image: ImageMessageDetailsImage? = null,
    @SerializedName("attribution")
    var attribution: Attribution? = null,
    @SerializedName("gifId")
    var gifId: String? = null,
    @SerializedName("gifSearchTerm")
    var gifSearchTerm: String? = null
) : Parcelable {
    companion object {
        const val LINK: String = "LINK"
        const val IMAGE: String = "IMAGE"

        @Suppress("UNUSED")
        @JvmField
        val CREATOR = object : Parcelable.Creator<PostDetails> {
            // Rebuilds the object in constructor order. A flag of 0 gives null for the nested
            // object, and any other value hands the parcel to that type's CREATOR. For example, a
            // flag of 1 is followed by the image bytes.
            override fun createFromParcel(source: Parcel) =
                PostDetails(
                    source.readString(),
                    source.readString(),
                    source.readString(),
                    source.readString(),
                    source.readString(),
                    if (source.readInt() != 0) ImageMessageDetailsImage.CREATOR.createFromParcel(source) else null,
                    if (source.readInt() != 0) Attribution.CREATOR.createFromParcel(source) else null,
                    source.readString(),
                    source.readString()
                )

            // Returns an all-null array of the requested size.
            override fun newArray(size: Int) = arrayOfNulls<PostDetails>(size)
        }
    }

    @Retention(AnnotationRetention.SOURCE)
    annotation class PostType

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(type)
        dest.writeString(uri)
        dest.writeString(canonicalUrl)
        dest.writeString(title)
        dest.writeString(description)
        // A presence flag precedes each nested parcelable
        if (image != null) {
            dest.writeInt(1)
            // The nested object receives 0 as flags rather than the caller's flags.
            image!!.writeToParcel(dest, 0)
        } else dest.writeInt(0)
        if (attribution != null) {
            dest.writeInt(1)
            attribution!!.writeToParcel(dest, 0)
        } else dest.writeInt(0)
        // The GIF strings follow the nested objects, matching the last two constructor arguments
        // read in CREATOR.
        dest.writeString(gifId)
        dest.writeString(gifSearchTerm)
    }

    /**
     * Returns 0, meaning the parcel holds no file descriptors.
     */
    override fun describeContents() = 0
}
