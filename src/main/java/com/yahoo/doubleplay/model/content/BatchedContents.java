/*
 * JSON model of a batch response that pairs item contents with comment info. fromJson parses a
 * string into this type.
 */
package com.yahoo.doubleplay.model.content;

import com.bluelinelabs.logansquare.annotation.JsonField;
import com.bluelinelabs.logansquare.annotation.JsonObject;
import com.yahoo.doubleplay.json.JsonParserFactory;

import java.util.Collections;
import java.util.List;

@JsonObject
public class BatchedContents {
    @JsonField
    private Items items;
    @JsonField(name = "comment_infos")
    private Comments commentInfos;

    public Items getItems() {
        return items;
    }

    public Comments getCommentInfos() {
        return commentInfos;
    }

    public static BatchedContents fromJson(String json) {
        return (BatchedContents) JsonParserFactory.create(0).fromJson(json, BatchedContents.class);
    }

    public void setCommentInfos(Comments commentInfos) {
        this.commentInfos = commentInfos;
    }

    public void setItems(Items items) {
        this.items = items;
    }

    /**
     * Falls back to an immutable empty list when items is absent, so callers need not null-check
     * items. Otherwise it returns the Items result list as is.
     */
    public List<Content> getContents() {
        return items != null ? items.getResults() : Collections.<Content>emptyList();
    }
}
