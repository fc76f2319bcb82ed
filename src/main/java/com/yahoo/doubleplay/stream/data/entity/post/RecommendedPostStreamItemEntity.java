/*
 * Post stream item that differs from its parent only in reporting the RECOMMENDED_POST item type.
 */
package com.yahoo.doubleplay.stream.data.entity.post;

import com.yahoo.doubleplay.annotations.ApiSerializable;
import com.yahoo.doubleplay.stream.data.entity.StreamItemEntityType;

@ApiSerializable
public class RecommendedPostStreamItemEntity extends PostStreamItemEntity {

    @Override
    public final StreamItemEntityType getItemType() {
        return StreamItemEntityType.RECOMMENDED_POST;
    }
}
