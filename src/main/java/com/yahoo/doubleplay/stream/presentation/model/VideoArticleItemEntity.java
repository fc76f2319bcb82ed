/*
 * Gson model linking a video to its article: both UUIDs, the article URL and body, and the video
 * publish date, kept as a raw string rather than parsed.
 */
package com.yahoo.doubleplay.stream.presentation.model;

import com.google.gson.annotations.SerializedName;
import com.yahoo.doubleplay.annotations.ApiSerializable;

@ApiSerializable
public class VideoArticleItemEntity {
    @SerializedName("article_uuid")
    private String mArticleUuid;

    @SerializedName("video_uuid")
    private String mVideoUuid;

    @SerializedName("article_url")
    private String mArticleUrl;

    @SerializedName("article_body")
    private String mArticleBody;

    @SerializedName("video_publish_date")
    private String mPublishDate;
}
