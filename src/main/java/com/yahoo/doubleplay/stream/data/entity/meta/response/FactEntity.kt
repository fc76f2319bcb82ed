/*
 * Represents one fact from a facts module as a stream item of type HUB_FACT, and writes its five
 * nullable strings to a Parcel in a fixed order.
 */
package com.yahoo.doubleplay.stream.data.entity.meta.response

import android.os.Parcel
import android.os.Parcelable
import com.yahoo.doubleplay.annotations.ApiSerializable
import com.yahoo.doubleplay.stream.data.entity.StreamItemEntity
import com.yahoo.doubleplay.stream.data.entity.StreamItemEntityType

@ApiSerializable
data class FactEntity(
    val ctaText: String?,
    val ctaLink: String?,
    val summary: String?,
    val title: String?,
    var sectionName: String?
) : StreamItemEntity(), Parcelable {
    /**
     * Builds the id from the title followed by the summary, and a null part becomes "null". For
     * example, title "A" with summary null gives "Anull". Two facts with the same title and
     * summary get the same id.
     */
    override fun getId() = "$title$summary"

    override fun getType() = StreamItemEntityType.HUB_FACT

    override fun describeContents() = 0

    /**
     * Writes the fields in constructor order, so createFromParcel can pass the five readString
     * calls straight to the constructor.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(ctaText)
        dest.writeString(ctaLink)
        dest.writeString(summary)
        dest.writeString(title)
        dest.writeString(sectionName)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<FactEntity> =
            object : Parcelable.Creator<FactEntity> {
                override fun createFromParcel(parcel: Parcel) = parcel.run {
                    FactEntity(
                        readString(),
                        readString(),
                        readString(),
                        readString(),
                        readString()
                    )
                }

                override fun newArray(size: Int) = arrayOfNulls<FactEntity?>(size)
            }
    }
}
