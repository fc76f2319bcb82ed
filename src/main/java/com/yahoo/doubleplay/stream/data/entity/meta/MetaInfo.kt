/*
 * Holds, for each topic key, a list of meta entities, and moves that map through an Android
 * Parcel. writeToParcel and CREATOR.createFromParcel must use the same layout: the entry count,
 * then for each entry its key, its list size and each entity. The no-argument constructor starts
 * with an empty map.
 */
package com.yahoo.doubleplay.stream.data.entity.meta

import android.os.Parcel
import android.os.Parcelable

class MetaInfo(
    val topicToSpecialMetaEntities: HashMap<String, List<MetaEntity>>
) : Parcelable {
    constructor() : this(HashMap())

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        topicToSpecialMetaEntities.let { specialMetaEntities ->
            dest.writeInt(specialMetaEntities.size)
            // For example, one topic with two entities writes 1, the key, 2, then both entities.
            // Map order does not matter, because the reader takes keys from the stream.
            specialMetaEntities.forEach { (k, v) ->
                dest.writeString(k)
                dest.writeInt(v.size)
                // writeParcelable also records each entity's concrete class, which lets
                // readParcelable pick the right creator.
                v.forEach { dest.writeParcelable(it, flags) }
            }
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<MetaInfo> =
            object : Parcelable.Creator<MetaInfo> {
                // Keys and entries are stored as read, null values included
                @Suppress("UNCHECKED_CAST")
                override fun createFromParcel(source: Parcel) = source.run {
                    val size = readInt()
                    // The map is typed with nullable keys and values, so readString or
                    // readParcelable returning null is stored without a check.
                    val specialMetaEntities = HashMap<String?, List<MetaEntity?>>(size).also { map ->
                        repeat(size) {
                            map[readString()] = buildList {
                                repeat(readInt()) { add(readParcelable<MetaEntity>(MetaInfo::class.java.classLoader)) }
                            }
                        }
                    }
                    MetaInfo(specialMetaEntities as HashMap<String, List<MetaEntity>>)
                }

                override fun newArray(size: Int) = arrayOfNulls<MetaInfo?>(size)
            }
    }
}
