/*
 * Link post content for a set of photos, tagged with the PHOTO_SET_LINK_POST type id. All of its
 * fields are passed to LinkUserPostContent.
 */
package com.yahoo.doubleplay.creation.domain.model;

import com.yahoo.doubleplay.annotations.ApiSerializable;
import com.yahoo.doubleplay.creation.presentation.PostTypes.PostType;

import java.util.List;

@ApiSerializable
public class PhotoSetLinkUserPostContent extends LinkUserPostContent {
    /**
     * This is resolved once when the class loads, so every instance carries the same type id.
     */
    private static final String PHOTO_SET_LINK_POST_TYPE = PostType.PHOTO_SET_LINK_POST.getTypeId();

    public PhotoSetLinkUserPostContent(String url, String title, String summary, List<UserPostImage> images, UserPostProvider provider) {
        super(PHOTO_SET_LINK_POST_TYPE, url, title, summary, images, provider);
    }
}
