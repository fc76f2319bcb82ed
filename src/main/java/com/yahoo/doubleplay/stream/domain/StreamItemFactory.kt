package com.yahoo.doubleplay.stream.domain

import com.yahoo.doubleplay.stream.data.entity.StreamItemEntity
import com.yahoo.doubleplay.stream.data.entity.post.PostStreamItemEntity
import com.yahoo.doubleplay.stream.presentation.model.PostStreamItem
import com.yahoo.doubleplay.stream.presentation.model.StreamItem

/** Makes the stream item that a service's stream item entity shows; null for one that no card shows. */
class StreamItemFactory {
    fun createItem(entity: StreamItemEntity): StreamItem? = (entity as? PostStreamItemEntity)?.let(PostStreamItem::from)
}
