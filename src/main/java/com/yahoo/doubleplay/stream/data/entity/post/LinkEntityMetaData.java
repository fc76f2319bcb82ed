package com.yahoo.doubleplay.stream.data.entity.post;

import com.yahoo.doubleplay.annotations.ApiSerializable;

/**
 * Empty interface to identify the Link entities
 */
@ApiSerializable
public interface LinkEntityMetaData {
}
