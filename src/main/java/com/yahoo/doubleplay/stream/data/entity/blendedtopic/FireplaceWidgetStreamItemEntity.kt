/*
 * Stream item entity for a fireplace widget that carries a name and a fireplace id and reports its
 * type as FIREPLACE_WIDGET.
 */
package com.yahoo.doubleplay.stream.data.entity.blendedtopic

import com.yahoo.doubleplay.annotations.ApiSerializable
import com.yahoo.doubleplay.stream.data.entity.StreamItemEntity
import com.yahoo.doubleplay.stream.data.entity.StreamItemEntityType

/**
 * FireplaceWidgetStreamItemEntity
 *
 * Stream API entity to represent blendedtopic
 *
 */
@ApiSerializable
class FireplaceWidgetStreamItemEntity(
        val name: String?, val fireplaceId: String?) : StreamItemEntity() {
    override val entityType: StreamItemEntityType
        get() = StreamItemEntityType.FIREPLACE_WIDGET

    /**
     * Uses fireplaceId as the item id, so it is null whenever the API sends no fireplace id.
     */
    override val entityId: String?
        get() = fireplaceId
}
