/*
 * Holds the list of content items from a JSON "result" array; the getter returns an empty list
 * instead of null.
 */
package com.yahoo.doubleplay.model.content;

import com.bluelinelabs.logansquare.annotation.JsonField;
import com.bluelinelabs.logansquare.annotation.JsonObject;

import java.util.Collections;
import java.util.List;

@JsonObject
public class Items {
    @JsonField(name = "result")
    private List<Content> results;

    public List<Content> getResults() {
        return results != null ? results : Collections.<Content>emptyList();
    }

    public void setResults(List<Content> results) {
        this.results = results;
    }
}
