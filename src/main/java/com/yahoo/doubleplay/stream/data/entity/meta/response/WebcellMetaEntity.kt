/*
 * Web-cell meta entity made of a type, an optional name and template type, and an optional list of
 * iframe URL entities. It is parceled field by field in declaration order and rebuilt by
 * ParcelCreator in the same order.
 */
package com.yahoo.doubleplay.stream.data.entity.meta.response

import android.os.Parcel
import android.os.Parcelable
import com.yahoo.doubleplay.annotations.ApiSerializable
import com.yahoo.doubleplay.stream.data.entity.meta.MetaEntity
import com.yahoo.doubleplay.stream.data.entity.meta.MetaEntityType

@ApiSerializable
data class WebcellMetaEntity(
    override val type: String,
    val name: String?,
    val templateType: String?,
    val webcells: List<IFrameUrlEntity>?
) : MetaEntity, Parcelable {
    override val metaEntityType: MetaEntityType?
        get() = MetaEntity.MetaEntityTypeResolver.resolveType(this)

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(type)
        dest.writeString(name)
        dest.writeString(templateType)
        // The list is written as a 0/1 presence flag, then the element count, then each element's
        // fields in list order. An empty list writes 1 then 0, which keeps it distinct from null.
        // For example, two cells write 1, then 2, then both entities.
        if (webcells == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeInt(webcells.size)
            for (entity in webcells) {
                entity.writeToParcel(dest, flags)
            }
        }
    }

    public class ParcelCreator : Parcelable.Creator<WebcellMetaEntity> {
        public override fun createFromParcel(parcel: Parcel): WebcellMetaEntity {
            val type = parcel.readString()!!
            val name = parcel.readString()
            val templateType = parcel.readString()
            val webcells = if (parcel.readInt() == 0) {
                null
            } else {
                // The count read here sizes the ArrayList and bounds the loop, so each
                // IFrameUrlEntity is read from the parcel positions it was written to.
                val size = parcel.readInt()
                ArrayList<IFrameUrlEntity>(size).apply {
                    for (index in 0 until size) {
                        add(IFrameUrlEntity.CREATOR.createFromParcel(parcel))
                    }
                }
            }
            // These positional arguments must stay in the same order as the constructor's declared
            // properties.
            return WebcellMetaEntity(type, name, templateType, webcells)
        }

        public override fun newArray(size: Int): Array<WebcellMetaEntity?> = arrayOfNulls(size)
    }

    public companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<WebcellMetaEntity> = ParcelCreator()
    }
}
