/*
 * Describes a facts meta module with a type, name, template type and an optional list of
 * FactEntity. It writes itself to a Parcel with a flag for the list, and each fact is written
 * inline.
 */
package com.yahoo.doubleplay.stream.data.entity.meta.response

import android.os.Parcel
import android.os.Parcelable
import com.yahoo.doubleplay.annotations.ApiSerializable
import com.yahoo.doubleplay.stream.data.entity.meta.MetaEntity

@ApiSerializable
data class FactsMetaEntity(
    override val type: String,
    val name: String,
    val templateType: String,
    val facts: List<FactEntity>?
) : MetaEntity {
    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(type)
        dest.writeString(name)
        dest.writeString(templateType)
        // A flag int tells null apart from a list. 0 means null. 1 is followed by the size and
        // then each fact's fields.
        facts.let {
            if (it == null) {
                dest.writeInt(0)
            } else {
                dest.writeInt(1)
                dest.writeInt(it.size)
                // Facts are written without a class name, so the reader must call
                // FactEntity.CREATOR directly.
                it.forEach { fact ->
                    fact.writeToParcel(dest, flags)
                }
            }
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<FactsMetaEntity> =
            object : Parcelable.Creator<FactsMetaEntity> {
                override fun createFromParcel(parcel: Parcel) = parcel.run {
                    FactsMetaEntity(
                        readString()!!,
                        readString()!!,
                        readString()!!,
                        if (readInt() == 0) null else buildList {
                            repeat(readInt()) {
                                add(FactEntity.CREATOR.createFromParcel(this@run))
                            }
                        }
                    )
                }

                override fun newArray(size: Int) = arrayOfNulls<FactsMetaEntity?>(size)
            }
    }
}
