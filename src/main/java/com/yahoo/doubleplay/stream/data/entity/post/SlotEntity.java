package com.yahoo.doubleplay.stream.data.entity.post;

import com.yahoo.doubleplay.annotations.ApiSerializable;

/**
 * One content slot of a link post as the stream API sends it. The post only lists them; no
 * field of it is read.
 */
@ApiSerializable
public class SlotEntity {
}
