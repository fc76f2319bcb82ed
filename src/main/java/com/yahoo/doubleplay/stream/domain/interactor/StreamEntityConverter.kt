package com.yahoo.doubleplay.stream.domain.interactor

import com.yahoo.doubleplay.stream.data.entity.StreamEntity
import com.yahoo.doubleplay.stream.data.entity.StreamItemEntity

object StreamEntityConverter {
    /** The stream page's items, in order; none when the page has no items. */
    @JvmStatic
    fun toStreamItemEntities(streamEntity: StreamEntity): List<StreamItemEntity> = streamEntity.items?.streamItems.orEmpty()
}
