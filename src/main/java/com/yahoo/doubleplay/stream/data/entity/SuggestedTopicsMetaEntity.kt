/*
 * Carries the suggested-topics metadata from the stream API and lets it pass through a Parcel.
 * writeToParcel writes type and then templateType, and CREATOR reads them back in that same order.
 */
package com.yahoo.doubleplay.stream.data.entity

import android.os.Parcel
import android.os.Parcelable
import com.yahoo.doubleplay.annotations.ApiSerializable
import com.yahoo.doubleplay.stream.data.entity.meta.MetaEntity
import com.yahoo.doubleplay.stream.data.entity.meta.MetaEntityType

/**
 * SuggestedTopicsMetaEntity
 *
 * Stream API entity to represent suggested topics metadata
 *
 */
@ApiSerializable
data class SuggestedTopicsMetaEntity(override val type: String, val templateType: String?) : MetaEntity {

    /**
     * Computed from this entity on each access by toMetaEntityType rather than stored, so it is
     * never written to the parcel.
     */
    override val metaEntityType: MetaEntityType
        get() = this.toMetaEntityType()

    override fun describeContents(): Int {
        return 0
    }
    override fun writeToParcel(parcel: Parcel, flag: Int) {
        parcel.writeString(type)
        parcel.writeString(templateType)
    }

    class Creator : Parcelable.Creator<SuggestedTopicsMetaEntity> {
        override fun createFromParcel(source: Parcel): SuggestedTopicsMetaEntity {
            // Reads the two strings in the order writeToParcel wrote them; swapping either side
            // would put templateType into type.
            return SuggestedTopicsMetaEntity(source.readString(), source.readString())
        }

        override fun newArray(size: Int): Array<SuggestedTopicsMetaEntity?> {
            return arrayOfNulls(size)
        }

    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<SuggestedTopicsMetaEntity> = Creator()
    }
}
