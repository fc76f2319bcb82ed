/*
 * Top-level Gson model of a breaking-news response: the regular posts and the pinned posts, both
 * parsed as timeline item lists, plus pagination metadata.
 */
package com.yahoo.doubleplay.stream.presentation.model;

import com.google.gson.annotations.SerializedName;
import com.yahoo.doubleplay.annotations.ApiSerializable;

@ApiSerializable
public class BreakingNewsItemEntity {
    @SerializedName("posts")
    BreakingNewsTimelineItemEntity timelineItemEntity;

    @SerializedName("meta")
    BreakingNewsTimelinePaginationMeta meta;

    @SerializedName("pinned_posts")
    BreakingNewsTimelineItemEntity pinnedPostItemEntity;
}
