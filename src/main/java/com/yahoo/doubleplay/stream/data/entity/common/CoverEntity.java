package com.yahoo.doubleplay.stream.data.entity.common;

import b9.b_2;

import com.yahoo.doubleplay.annotations.ApiSerializable;

/**
 * Entity for cover.
 */
@ApiSerializable
public class CoverEntity {
    /**
     * The field is serialized under the key "image".
     */
    @b_2("image")
    private ImageEntity imageEntity;
}
