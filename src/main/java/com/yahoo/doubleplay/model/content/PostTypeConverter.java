package com.yahoo.doubleplay.model.content;

import com.bluelinelabs.logansquare.typeconverters.StringBasedTypeConverter;

/** Reads and writes a live-coverage post type as its string. */
public class PostTypeConverter extends StringBasedTypeConverter<PostType> {

    @Override
    public PostType getFromString(String value) {
        return PostType.from(value);
    }

    @Override
    public String convertToString(PostType type) {
        return type == null ? null : type.getValue();
    }
}
