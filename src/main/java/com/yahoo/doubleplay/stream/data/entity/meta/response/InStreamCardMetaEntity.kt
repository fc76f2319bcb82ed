/*
 * Holds the API metadata for one in-stream card: its text, call-to-action fields, optional logo
 * and main images, theme and update time. It also moves the card across an Android Parcel.
 * writeToParcel writes the fields in a fixed order, and ParcelCreator reads them back in exactly
 * that order, so any change to one must be mirrored in the other. CREATOR is the static entry
 * point Android uses to rebuild instances.
 */
package com.yahoo.doubleplay.stream.data.entity.meta.response

import android.os.Parcel
import android.os.Parcelable
import com.yahoo.doubleplay.annotations.ApiSerializable
import com.yahoo.doubleplay.stream.data.entity.meta.MetaEntity
import com.yahoo.doubleplay.stream.data.entity.meta.MetaEntityType

@ApiSerializable
data class InStreamCardMetaEntity(
    override val type: String,
    val label: String?,
    val title: String,
    val summary: String,
    val ctaText: String,
    val ctaDestination: String,
    val ctaType: String,
    val flexibleText: String?,
    val logoImageUrl: ImageUrlEntity?,
    val imageUrl: ImageUrlEntity?,
    val theme: String?,
    val updateTime: Long
) : MetaEntity, Parcelable {
    /**
     * The type is worked out by the resolver from this entity on each read and is not stored. That
     * is why it is never written to the parcel.
     */
    override val metaEntityType: MetaEntityType?
        get() = MetaEntity.MetaEntityTypeResolver.resolveType(this)

    override fun describeContents(): Int = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(type)
        out.writeString(label)
        out.writeString(title)
        out.writeString(summary)
        out.writeString(ctaText)
        out.writeString(ctaDestination)
        out.writeString(ctaType)
        out.writeString(flexibleText)
        // Each nullable image is written as a 0/1 presence flag, followed by the image's own
        // fields only when the flag is 1. The reader checks the flag first, which keeps every
        // later field aligned. For example, a null logo writes just 0, and imageUrl's flag comes
        // straight after it.
        if (logoImageUrl == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            logoImageUrl.writeToParcel(out, flags)
        }
        if (imageUrl == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            imageUrl.writeToParcel(out, flags)
        }
        out.writeString(theme)
        out.writeLong(updateTime)
    }

    public class ParcelCreator : Parcelable.Creator<InStreamCardMetaEntity> {
        public override fun createFromParcel(parcel: Parcel): InStreamCardMetaEntity {
            // The `!!` throws if the parcel holds null where a non-null property is expected.
            // label and flexibleText are read without it because they may be null.
            val type = parcel.readString()!!
            val label = parcel.readString()
            val title = parcel.readString()!!
            val summary = parcel.readString()!!
            val ctaText = parcel.readString()!!
            val ctaDestination = parcel.readString()!!
            val ctaType = parcel.readString()!!
            val flexibleText = parcel.readString()
            val logoImageUrl = if (parcel.readInt() == 0) {
                null
            } else {
                ImageUrlEntity.CREATOR.createFromParcel(parcel)
            }
            val imageUrl = if (parcel.readInt() == 0) {
                null
            } else {
                ImageUrlEntity.CREATOR.createFromParcel(parcel)
            }
            val theme = parcel.readString()
            // updateTime is read last, after theme, matching where writeToParcel puts it.
            val updateTime = parcel.readLong()
            return InStreamCardMetaEntity(
                type = type,
                label = label,
                title = title,
                summary = summary,
                ctaText = ctaText,
                ctaDestination = ctaDestination,
                ctaType = ctaType,
                flexibleText = flexibleText,
                logoImageUrl = logoImageUrl,
                imageUrl = imageUrl,
                theme = theme,
                updateTime = updateTime
            )
        }

        public override fun newArray(size: Int): Array<InStreamCardMetaEntity?> = arrayOfNulls(size)
    }

    public companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<InStreamCardMetaEntity> = ParcelCreator()
    }
}
