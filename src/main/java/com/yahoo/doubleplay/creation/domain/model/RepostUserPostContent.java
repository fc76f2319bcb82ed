/*
 * Post content that reposts an existing post by its id, tagged with the REPOST type id.
 */
package com.yahoo.doubleplay.creation.domain.model;

import com.yahoo.doubleplay.annotations.ApiSerializable;
import com.yahoo.doubleplay.creation.presentation.PostTypes.PostType;

@ApiSerializable
public class RepostUserPostContent extends UserPostContent {
    private String id;
    private String url;

    public RepostUserPostContent(String id) {
        // The one-argument form leaves url null.
        this(id, null);
    }

    public RepostUserPostContent(String id, String url) {
        super(PostType.REPOST.getTypeId());
        this.id = id;
        this.url = url;
    }
}
