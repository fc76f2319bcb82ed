/*
 * Parcelable meta entity for election content: type and template strings, card text and
 * call-to-action fields, an update timestamp, and a nullable party list built from
 * ElectionPartyEntity.
 */
package com.yahoo.doubleplay.stream.data.entity.meta.response

import com.yahoo.doubleplay.annotations.ApiSerializable
import com.yahoo.doubleplay.stream.data.entity.meta.MetaEntity
import com.yahoo.doubleplay.stream.data.entity.meta.MetaEntityType
import core.util.shared.ViewUtils
import kotlinx.android.parcel.Parcelize

@ApiSerializable
@Parcelize
data class ElectionsMetaEntity(
    override val type: String,
    val templateType: String?,
    val body: String?,
    val border: String?,
    val ctaText: String?,
    val ctaLink: String?,
    val title: String?,
    val updateTime: Long,
    val parties: List<ElectionPartyEntity>?
) : MetaEntity {
    /**
     * The enum type comes from ViewUtils.metaEntityTypeOf, given this instance.
     */
    override fun metaEntityType(): MetaEntityType {
        return ViewUtils.metaEntityTypeOf(this)
    }
}
