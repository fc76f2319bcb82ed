/*
 * Wraps a TopicStreamItemEntity and exposes its item list as this entity's children, so child
 * reads and updates go straight to the wrapped object.
 */
package com.yahoo.doubleplay.stream.data.entity.blendedtopic

import com.yahoo.doubleplay.annotations.ApiSerializable
import com.yahoo.doubleplay.stream.data.entity.StreamItemEntity
import com.yahoo.doubleplay.stream.data.entity.StreamItemEntityType
import core.util.shared.ViewUtils

@ApiSerializable
class StoriesStreamItemEntity(
    val data: TopicStreamItemEntity
) : StreamItemEntity() {
    override fun hasChildren(): Boolean = ViewUtils.hasElements(data.items)

    override fun childItems(): List<StreamItemEntity> = data.items

    override fun itemType(): StreamItemEntityType = StreamItemEntityType.STORIES

    override fun updateChildItems(list: List<StreamItemEntity>?) {
        // A null list is ignored and leaves the current children untouched.
        list?.let { data.updateItems(it) }
    }
}
