/*
 * A topic stream item with all the data of TopicStreamItemEntity that always reports
 * STREAM_MORE_NEWS as its type.
 */
package com.yahoo.doubleplay.stream.data.entity.morenews;

import com.yahoo.doubleplay.annotations.ApiSerializable;
import com.yahoo.doubleplay.stream.data.entity.StreamItemEntityType;
import com.yahoo.doubleplay.stream.data.entity.blendedtopic.TopicStreamItemEntity;

@ApiSerializable
public class StreamMoreNewsItemEntity extends TopicStreamItemEntity {

    @Override
    public final StreamItemEntityType getType() {
        return StreamItemEntityType.STREAM_MORE_NEWS;
    }
}
