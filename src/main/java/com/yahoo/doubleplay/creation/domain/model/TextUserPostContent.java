/*
 * Post content carrying plain text, tagged with the TEXT_POST type id.
 */
package com.yahoo.doubleplay.creation.domain.model;

import com.yahoo.doubleplay.annotations.ApiSerializable;
import com.yahoo.doubleplay.creation.presentation.PostTypes.PostType;

@ApiSerializable
public class TextUserPostContent extends UserPostContent {
    private static final String TEXT_POST_TYPE = PostType.TEXT_POST.getTypeId();
    private String text;

    public TextUserPostContent(String text) {
        super(TEXT_POST_TYPE);
        this.text = text;
    }
}
