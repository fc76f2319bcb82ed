/*
 * A topic stream item that differs from TopicStreamItemEntity only in that getType reports DIGEST,
 * and final keeps subclasses from changing this.
 */
package com.yahoo.doubleplay.stream.data.entity.blendedtopic;

import com.yahoo.doubleplay.annotations.ApiSerializable;
import com.yahoo.doubleplay.stream.data.entity.StreamItemEntityType;

@ApiSerializable
public class DigestTopicStreamItemEntity extends TopicStreamItemEntity {
    @Override
    public final StreamItemEntityType getType() {
        return StreamItemEntityType.DIGEST;
    }
}
