/*
 * Parcelable meta entity describing a popup topic: its type and template strings, a count, a
 * nullable list id, name and summary, and an optional ImageUrlEntity.
 */
package com.yahoo.doubleplay.stream.data.entity.meta.response

import com.yahoo.doubleplay.annotations.ApiSerializable
import com.yahoo.doubleplay.stream.data.entity.meta.MetaEntity
import com.yahoo.doubleplay.stream.data.entity.meta.MetaEntityType
import core.util.shared.ViewUtils
import kotlinx.android.parcel.Parcelize

@ApiSerializable
@Parcelize
data class PopupTopicMetaEntity(
    override val type: String,
    val count: Int,
    val listId: String?,
    val templateType: String?,
    val name: String?,
    val summary: String?,
    val imageUrl: ImageUrlEntity?
) : MetaEntity {
    /**
     * Type resolution is delegated to ViewUtils.metaEntityTypeOf with this instance.
     */
    override fun metaEntityType(): MetaEntityType {
        return ViewUtils.metaEntityTypeOf(this)
    }
}
