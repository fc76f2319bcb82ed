/*
 * Container for the polls list under the result key.
 */
package com.yahoo.doubleplay.model.content;

import com.bluelinelabs.logansquare.annotation.JsonField;
import com.bluelinelabs.logansquare.annotation.JsonObject;

import java.util.Collections;
import java.util.List;

@JsonObject
public class Polls {

    @JsonField(name = "result")
    private List<PollData> results;

    /**
     * Returns the stored list itself when present, or an immutable empty list when the key was
     * absent, so it is never null.
     */
    public List<PollData> getResults() {
        return this.results != null ? results : Collections.<PollData> emptyList();
    }

    public void setResults(List<PollData> results) {
        this.results = results;
    }
}
