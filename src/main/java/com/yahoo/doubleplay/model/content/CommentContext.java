/*
 * Pairs comment metadata with the comment items and implements CommentContainer with null-tolerant
 * accessors. A missing part yields a count of 0, a null context id or an empty list.
 */
package com.yahoo.doubleplay.model.content;

import com.bluelinelabs.logansquare.annotation.JsonField;
import com.bluelinelabs.logansquare.annotation.JsonObject;
import com.yahoo.doubleplay.model.CommentContainer;

import java.util.Collections;
import java.util.List;

@JsonObject
public class CommentContext implements CommentContainer {

    @JsonField(name = "meta")
    private Comments meta;

    @JsonField(name = "items")
    private ItemsComment items;

    public Comments getMeta() {
        return meta;
    }

    public ItemsComment getItems() {
        return items;
    }

    public void setMeta(Comments meta) {
        this.meta = meta;
    }

    public void setItems(ItemsComment items) {
        this.items = items;
    }

    public int getCount() {
        // The count and id come from the first result held in meta, not from the item list.
        return meta != null ? meta.getFirstResultCount() : 0 ;
    }

    public String getMetaContextId() {
        return meta != null ? meta.getFirstResultId() : null;
    }

    public List<CommentItem> getComments() {
        // Without items an immutable empty list is returned, so callers can iterate without a null
        // check.
        return items != null ? items.getResults(): Collections.<CommentItem>emptyList();
    }
}
