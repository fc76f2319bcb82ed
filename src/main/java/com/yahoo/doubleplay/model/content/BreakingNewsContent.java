/*
 * JSON wrapper whose items object carries the list of breaking-news entries.
 */
package com.yahoo.doubleplay.model.content;

import com.bluelinelabs.logansquare.annotation.JsonField;
import com.bluelinelabs.logansquare.annotation.JsonObject;

import java.util.Collections;
import java.util.List;

@JsonObject
public class BreakingNewsContent {

    @JsonField(name = "items")
    private BreakingNewsItems items;

    public BreakingNewsItems getItems() {
        return items;
    }

    public void setItems(BreakingNewsItems items) {
        this.items = items;
    }

    /**
     * Returns an immutable empty list when items is missing, and otherwise the items' own result
     * list as is.
     */
    public List<BreakingNews> getBreakingNews() {
        return items != null ? items.getResults() : Collections.<BreakingNews>emptyList();
    }
}
