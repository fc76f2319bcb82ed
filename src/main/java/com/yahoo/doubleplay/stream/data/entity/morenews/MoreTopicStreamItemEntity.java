/*
 * A topic stream item that keeps all the data of TopicStreamItemEntity and only fixes the type it
 * reports to STREAM_TOPIC.
 */
package com.yahoo.doubleplay.stream.data.entity.morenews;

import com.yahoo.doubleplay.annotations.ApiSerializable;
import com.yahoo.doubleplay.stream.data.entity.StreamItemEntityType;
import com.yahoo.doubleplay.stream.data.entity.blendedtopic.TopicStreamItemEntity;

@ApiSerializable
public class MoreTopicStreamItemEntity extends TopicStreamItemEntity {

    @Override
    public final StreamItemEntityType getType() {
        return StreamItemEntityType.STREAM_TOPIC;
    }
}
