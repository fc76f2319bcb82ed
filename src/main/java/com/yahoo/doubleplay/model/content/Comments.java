/*
 * Holds the CommentMeta entries parsed from a comment response and gives null-safe access to them
 * and to the first entry's context id and count.
 */
package com.yahoo.doubleplay.model.content;

import com.bluelinelabs.logansquare.annotation.JsonField;
import com.bluelinelabs.logansquare.annotation.JsonObject;

import java.util.Collections;
import java.util.List;

@JsonObject
public class Comments
{
    @JsonField(name = "result")
    private List<CommentMeta> results;

    public List<CommentMeta> getResults()
    {
        // Callers get an empty list instead of null, so they can iterate without a check.
        return results != null ? results : Collections.emptyList();
    }

    public void setResults(List<CommentMeta> results) {
        this.results = results;
    }

    public String getFirstResultId() {
        // With no entries the id is null and the count below is 0.
        return results != null && !results.isEmpty() ? results.get(0).getContextId() : null;
    }

    public int getFirstResultCount() {
        return results != null && !results.isEmpty() ? results.get(0).getCount() : 0;
    }
}
