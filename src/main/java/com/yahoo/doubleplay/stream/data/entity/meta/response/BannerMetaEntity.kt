/*
 * Parcelable meta entity carrying banner content: a type string, nullable text, border and
 * call-to-action fields, and an update timestamp.
 */
package com.yahoo.doubleplay.stream.data.entity.meta.response

import com.yahoo.doubleplay.annotations.ApiSerializable
import com.yahoo.doubleplay.stream.data.entity.meta.MetaEntity
import com.yahoo.doubleplay.stream.data.entity.meta.MetaEntityType
import core.util.shared.ViewUtils
import kotlinx.android.parcel.Parcelize

@ApiSerializable
@Parcelize
data class BannerMetaEntity(
    override val type: String,
    val body: String?,
    val border: String?,
    val ctaText: String?,
    val ctaLink: String?,
    val title: String?,
    val subtitle: String?,
    val updateTime: Long
) : MetaEntity {
    /**
     * Gets the enum type by passing this instance to ViewUtils.metaEntityTypeOf.
     */
    override fun metaEntityType(): MetaEntityType {
        return ViewUtils.metaEntityTypeOf(this)
    }
}
