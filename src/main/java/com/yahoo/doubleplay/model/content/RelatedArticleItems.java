/*
 * Container for related article content read from the result key.
 */
package com.yahoo.doubleplay.model.content;

import com.bluelinelabs.logansquare.annotation.JsonField;
import com.bluelinelabs.logansquare.annotation.JsonObject;

import java.util.Collections;
import java.util.List;

@JsonObject
public class RelatedArticleItems {

    @JsonField(name = "result")
    private List<Content> results;

    /**
     * Never null: an absent result gives an immutable empty list; otherwise the parsed list itself
     * is returned.
     */
    public List<Content> getResults() {
        return this.results != null ? results : Collections.<Content> emptyList();
    }

    public void setResults(List<Content> results) {
        this.results = results;
    }
}
