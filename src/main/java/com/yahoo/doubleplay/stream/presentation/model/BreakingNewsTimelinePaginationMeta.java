/*
 * Meta block of a breaking-news response; its result array holds the pagination entries with their
 * next and prev values.
 */
package com.yahoo.doubleplay.stream.presentation.model;

import com.google.gson.annotations.SerializedName;
import com.yahoo.doubleplay.annotations.ApiSerializable;

import java.util.List;

@ApiSerializable
public class BreakingNewsTimelinePaginationMeta {

    @SerializedName("result")
    private List<BreakingNewsTimelinePaginationEntity> paginationEntities;

}
