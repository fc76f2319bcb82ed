/*
 * Wrapper whose videos key holds the list of video-article items parsed by Gson.
 */
package com.yahoo.doubleplay.stream.presentation.model;

import com.google.gson.annotations.SerializedName;
import com.yahoo.doubleplay.annotations.ApiSerializable;

import java.util.List;

@ApiSerializable
public class VideoArticlesEntity {
    @SerializedName("videos")
    private List<VideoArticleItemEntity> mVideoArticles;
}
