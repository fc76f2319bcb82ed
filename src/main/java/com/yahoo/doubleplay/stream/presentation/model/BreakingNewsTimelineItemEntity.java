/*
 * Wraps the list of posts found under the JSON key result. Gson skips the three transient article
 * fields, so parsing leaves them null.
 */
package com.yahoo.doubleplay.stream.presentation.model;

import com.google.gson.annotations.SerializedName;
import com.yahoo.doubleplay.annotations.ApiSerializable;

import java.util.List;

@ApiSerializable
public class BreakingNewsTimelineItemEntity {
    private transient String imageUrl;
    private transient String articleTitle;
    private transient String articleUrl;

    @SerializedName("result")
    List<BreakingNewsTimelinePostItemEntity> timelinePostItemEntities;
}
