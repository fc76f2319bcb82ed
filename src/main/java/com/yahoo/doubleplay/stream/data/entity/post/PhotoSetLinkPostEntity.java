package com.yahoo.doubleplay.stream.data.entity.post;

import com.yahoo.doubleplay.annotations.ApiSerializable;

/**
 * A link post with all the data of BaseLinkPostEntity that reports PHOTO_SET_LINK as its type.
 */
@ApiSerializable
public class PhotoSetLinkPostEntity extends BaseLinkPostEntity {

    @Override
    public final PostEntityType getEntityType() {
        return PostEntityType.PHOTO_SET_LINK;
    }
}
