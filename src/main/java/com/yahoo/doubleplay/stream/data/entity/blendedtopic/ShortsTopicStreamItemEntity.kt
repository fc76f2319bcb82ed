/*
 * Defines a topic stream item that overrides only its type and reports SHORTS, taking everything
 * else from TopicStreamItemEntity.
 */
package com.yahoo.doubleplay.stream.data.entity.blendedtopic

import com.yahoo.doubleplay.annotations.ApiSerializable
import com.yahoo.doubleplay.stream.data.entity.StreamItemEntityType

@ApiSerializable
class ShortsTopicStreamItemEntity : TopicStreamItemEntity() {
    override fun getType() = StreamItemEntityType.SHORTS
}
