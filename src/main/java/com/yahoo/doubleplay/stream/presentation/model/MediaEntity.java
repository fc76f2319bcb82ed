/*
 * Media attached to a breaking-news post: thumbnail images, plus Twitter and Instagram posts that
 * share one item type, each list read from its own JSON key.
 */
package com.yahoo.doubleplay.stream.presentation.model;

import com.google.gson.annotations.SerializedName;
import com.yahoo.doubleplay.annotations.ApiSerializable;
import com.yahoo.doubleplay.stream.data.entity.common.ImageEntity;

import java.util.List;

@ApiSerializable
public class MediaEntity {
    @SerializedName("thumbnail")
    private List<ImageEntity> thumbnails;

    @SerializedName("twitter_post")
    private List<MediaPostItemEntity> twitterPostItemEntities;

    @SerializedName("instagram_post")
    private List<MediaPostItemEntity> instagramPostItemEntities;
}
