/*
 * Holds the metadata for a smaller in-stream card in which every field is non-null, including a
 * single image, and parcels it in a fixed field order that ParcelCreator mirrors. Unlike the
 * larger card, no presence flags are written, because the image is always present.
 */
package com.yahoo.doubleplay.stream.data.entity.meta.response

import android.os.Parcel
import android.os.Parcelable
import com.yahoo.doubleplay.annotations.ApiSerializable
import com.yahoo.doubleplay.stream.data.entity.meta.MetaEntity
import com.yahoo.doubleplay.stream.data.entity.meta.MetaEntityType

@ApiSerializable
data class InStreamSmallCardMetaEntity(
    override val type: String,
    val title: String,
    val summary: String,
    val ctaType: String,
    val ctaDestination: String,
    val imageUrl: ImageUrlEntity,
    val theme: String,
    val updateTime: Long
) : MetaEntity, Parcelable {
    override val metaEntityType: MetaEntityType?
        get() = MetaEntity.MetaEntityTypeResolver.resolveType(this)

    override fun describeContents(): Int = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(type)
        out.writeString(title)
        out.writeString(summary)
        out.writeString(ctaType)
        out.writeString(ctaDestination)
        // The image's fields are written inline with no null flag. The reader calls
        // ImageUrlEntity.CREATOR at the same position, so theme is read only after all of the
        // image's fields.
        imageUrl.writeToParcel(out, flags)
        out.writeString(theme)
        out.writeLong(updateTime)
    }

    public class ParcelCreator : Parcelable.Creator<InStreamSmallCardMetaEntity> {
        public override fun createFromParcel(parcel: Parcel): InStreamSmallCardMetaEntity {
            val type = parcel.readString()!!
            val title = parcel.readString()!!
            val summary = parcel.readString()!!
            val ctaType = parcel.readString()!!
            val ctaDestination = parcel.readString()!!
            val imageUrl = ImageUrlEntity.CREATOR.createFromParcel(parcel)
            // theme is non-null here, so a null string at this point in the parcel throws at `!!`.
            val theme = parcel.readString()!!
            val updateTime = parcel.readLong()
            return InStreamSmallCardMetaEntity(
                type = type,
                title = title,
                summary = summary,
                ctaType = ctaType,
                ctaDestination = ctaDestination,
                imageUrl = imageUrl,
                theme = theme,
                updateTime = updateTime
            )
        }

        /**
         * Returns an array of the given size filled with nulls, for the framework to fill in.
         */
        public override fun newArray(size: Int): Array<InStreamSmallCardMetaEntity?> =
            arrayOfNulls(size)
    }

    public companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<InStreamSmallCardMetaEntity> = ParcelCreator()
    }
}
