package com.yahoo.doubleplay.stream.domain

import com.yahoo.doubleplay.stream.data.entity.StreamItemEntity
import com.yahoo.doubleplay.stream.data.entity.post.PostStreamItemEntity
import com.yahoo.doubleplay.stream.presentation.model.LiveStreamItem
import com.yahoo.doubleplay.stream.presentation.model.PostStreamItem
import com.yahoo.doubleplay.stream.presentation.model.StreamItem

/** Makes the stream item that a service's stream item entity shows; null for one that no card shows. */
class StreamItemFactory {
    fun createItem(entity: StreamItemEntity): StreamItem? = (entity as? PostStreamItemEntity)?.let(PostStreamItem::from)

    /** The item of a link post entity, as the shorts screen shows it; fails for a post that is no link post. */
    fun createItem(entity: PostStreamItemEntity): LiveStreamItem = requireNotNull(PostStreamItem.from(entity)) { "no link post" }
}
