/*
 * Carries fireplace metadata from the stream API and moves it through a Parcel. writeToParcel
 * writes type, fireplaceId, name and templateType in that order, and CREATOR rebuilds the entity
 * by reading them back in the same order.
 */
package com.yahoo.doubleplay.stream.data.entity.meta.response

import android.os.Parcel
import android.os.Parcelable
import com.yahoo.doubleplay.annotations.ApiSerializable
import com.yahoo.doubleplay.stream.data.entity.meta.MetaEntity
import com.yahoo.doubleplay.stream.data.entity.meta.MetaEntityType

/**
 * FireplaceMetaEntity
 *
 * Stream API meta entity to represent blendedTopic metadata
 *
 */
@ApiSerializable
data class FireplaceMetaEntity(override val type: String, val fireplaceId: String?,
                               val name: String?, private val templateType: String?) : MetaEntity {

    /**
     * Derived on each access by toMetaEntityType rather than stored, so it is not part of the
     * parcel.
     */
    override val metaEntityType: MetaEntityType
        get() = this.toMetaEntityType()

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flag: Int) {
        parcel.writeString(type)
        parcel.writeString(fireplaceId)
        parcel.writeString(name)
        // templateType is private to the class but is still written, so it survives the parcel
        // round trip.
        parcel.writeString(templateType)
    }

    class Creator : Parcelable.Creator<FireplaceMetaEntity> {
        override fun createFromParcel(source: Parcel): FireplaceMetaEntity {
            // The first string is type, which the constructor needs non-null, so !! throws a
            // NullPointerException if the parcel holds null there; the other three fields may be
            // null.
            return FireplaceMetaEntity(source.readString()!!, source.readString(),
                    source.readString(), source.readString())
        }

        override fun newArray(size: Int): Array<FireplaceMetaEntity?> {
            return arrayOfNulls(size)
        }

    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<FireplaceMetaEntity> = Creator()
    }
}
