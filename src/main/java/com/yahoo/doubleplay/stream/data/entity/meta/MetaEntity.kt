package com.yahoo.doubleplay.stream.data.entity.meta

import android.os.Parcelable
import com.yahoo.doubleplay.annotations.ApiSerializable
import core.util.shared.ViewUtils

@ApiSerializable
interface MetaEntity : Parcelable {
    val type: String
    /**
     * Resolved on each access from the raw type string; null when the string matches no known
     * MetaEntityType.
     */
    val metaEntityType: MetaEntityType?
        get() = MetaEntityTypeResolver.resolveType(this)

    /** The type that this kind of meta stands for, whatever its type string; see ViewUtils.metaEntityTypeOf. */
    fun metaEntityType(): MetaEntityType? = metaEntityType
    fun toMetaEntityType(): MetaEntityType = ViewUtils.metaEntityTypeOf(this)

    object MetaEntityTypeResolver {
        fun resolveType(entity: MetaEntity) = MetaEntityType.fromId(entity.type)
    }
}
