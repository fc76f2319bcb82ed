/*
 * Holds the list read from a JSON object's "result" array; the getter turns a null list into an
 * empty one, so callers and the mapper need no null check.
 */
package com.yahoo.doubleplay.model.content;

import com.bluelinelabs.logansquare.annotation.JsonField;
import com.bluelinelabs.logansquare.annotation.JsonObject;

import java.util.Collections;
import java.util.List;

@JsonObject
public class ContentIds {

    @JsonField(name = "result")
    private List<ContentId> results;

    public List<ContentId> getResults() {
        return results != null ? results : Collections.<ContentId>emptyList();
    }

    public void setResults(List<ContentId> results) {
        this.results = results;
    }

}
