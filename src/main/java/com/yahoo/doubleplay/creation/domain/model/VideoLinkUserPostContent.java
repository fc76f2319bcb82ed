/*
 * Link post content for a video, tagged with the VIDEO_LINK_POST type id. It adds the video
 * details on top of the shared link fields.
 */
package com.yahoo.doubleplay.creation.domain.model;

import com.yahoo.doubleplay.annotations.ApiSerializable;
import com.yahoo.doubleplay.creation.presentation.PostTypes.PostType;

import java.util.List;

@ApiSerializable
public class VideoLinkUserPostContent extends LinkUserPostContent {

    private static final String VIDEO_LINK_POST_TYPE = PostType.VIDEO_LINK_POST.getTypeId();
    /**
     * Serialized next to the inherited link fields, and it stays null if the caller passes none.
     */
    private UserPostVideo video;

    public VideoLinkUserPostContent(String url, String title, String summary, List<UserPostImage> images, UserPostProvider provider, UserPostVideo video) {
        super(VIDEO_LINK_POST_TYPE, url, title, summary, images, provider);
        this.video = video;
    }
}
