/*
 * A structured article summary: its source plus the list of content pieces that
 * BaseLinkPostEntity.getSummaries exposes.
 */
package com.yahoo.doubleplay.stream.data.entity.post;

import com.yahoo.doubleplay.annotations.ApiSerializable;

import java.util.List;

@ApiSerializable
public class ArticleSummaryEntity {
    public String source;
    public List<ArticleSummaryContent> summaries;
}
