/*
 * Holds a single ImageEntity as the cover image of a post.
 */
package com.yahoo.doubleplay.stream.data.entity.post;

import com.yahoo.doubleplay.annotations.ApiSerializable;
import com.yahoo.doubleplay.stream.data.entity.common.ImageEntity;

@ApiSerializable
public class ConsumptionCoverImageEntity {
    private ImageEntity image;
}
