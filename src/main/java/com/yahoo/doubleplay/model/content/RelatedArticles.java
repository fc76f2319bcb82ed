/*
 * Holds related article items together with comment info records. Once parsing finishes, it copies
 * each record's enabled flag and count onto the item whose context id matches.
 */
package com.yahoo.doubleplay.model.content;

import com.bluelinelabs.logansquare.annotation.JsonField;
import com.bluelinelabs.logansquare.annotation.JsonObject;
import com.bluelinelabs.logansquare.annotation.OnJsonParseComplete;
import com.yahoo.doubleplay.common.util.CollectionUtils;

import java.util.Collections;
import java.util.List;

@JsonObject
public class RelatedArticles {

    @JsonField(name = "items")
    private RelatedArticleItems mItems;

    @JsonField(name = "comment_infos")
    private Comments mComments;

    public RelatedArticleItems getItems() {
        return mItems;
    }

    public void setItems(RelatedArticleItems items) {
        this.mItems = items;
    }

    @SuppressWarnings("unused")
    @OnJsonParseComplete
    void attachComments() {
        List<CommentMeta> infos;
        List<Content> contents;

        // No merge happens without comment records or without items. A Comments object whose
        // result list is empty also stops here.
        if(mComments == null || CollectionUtils.isEmpty(mComments.getResults()) || mItems == null) {
            return;
        }

        infos = mComments.getResults();
        contents = mItems.getResults();

        // Each record updates only the first item with an equal context id, then the inner loop
        // breaks. With records A and B and items x and y, where A matches y, y gets A's values; x
        // changes only if B matches it.
        for(CommentMeta info : infos) {
            for(Content content : contents) {
                if(info.getContextId().equals(content.getContextId())) {
                    content.setReady(info.isEnabled());
                    content.setPosition(info.getCount());
                    break;
                }
            }
        }
    }

    public void setComments(Comments comments) {
        this.mComments = comments;
    }

    public Comments getComments() {
        return mComments;
    }

    /**
     * Returns an empty list instead of null when no items were set.
     */
    public List<Content> getContents() {
        return mItems != null ? mItems.getResults() : Collections.<Content>emptyList();
    }
}
