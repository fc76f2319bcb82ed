/*
 * Abstract root of the post content types. Each subclass passes its type id, which Gson writes as
 * the type field.
 */
package com.yahoo.doubleplay.creation.domain.model;

import com.yahoo.doubleplay.annotations.ApiSerializable;

@ApiSerializable
public abstract class UserPostContent {
    private String type;

    public UserPostContent(String type) {
        this.type = type;
    }
}
