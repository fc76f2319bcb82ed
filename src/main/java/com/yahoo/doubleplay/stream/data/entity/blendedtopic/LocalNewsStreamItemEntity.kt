/*
 * Defines a topic stream item that always reports the local news type and a constant identifier.
 */
package com.yahoo.doubleplay.stream.data.entity.blendedtopic

import com.yahoo.doubleplay.annotations.ApiSerializable
import com.yahoo.doubleplay.stream.data.entity.StreamItemEntityType

@ApiSerializable
class LocalNewsStreamItemEntity : TopicStreamItemEntity() {
    override fun getType() = StreamItemEntityType.LOCAL_NEWS

    /**
     * The id and the list id return the same fixed value, so every instance has one shared
     * identity.
     */
    override fun getId() = "1c8cba90-54da-11ea-bdfd-0ce7404c90ad"
    override fun getListId() = "1c8cba90-54da-11ea-bdfd-0ce7404c90ad"
}
