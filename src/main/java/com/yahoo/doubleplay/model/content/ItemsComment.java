/*
 * Holds the comment items from a JSON "result" array; the getter turns a null list into an empty
 * one so callers need no null check.
 */
package com.yahoo.doubleplay.model.content;

import com.bluelinelabs.logansquare.annotation.JsonField;
import com.bluelinelabs.logansquare.annotation.JsonObject;

import java.util.Collections;
import java.util.List;

@JsonObject
public class ItemsComment {

    @JsonField(name = "result")
    private List<CommentItem> results;

    public List<CommentItem> getResults() {
        return results != null ? results : Collections.<CommentItem>emptyList();
    }

    public void setResults(List<CommentItem> results) {
        this.results = results;
    }
}
