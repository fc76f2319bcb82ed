/*
 * Wraps the list of user interests read from a JSON "result" array.
 */
package com.yahoo.doubleplay.model.content;

import com.bluelinelabs.logansquare.annotation.JsonField;
import com.bluelinelabs.logansquare.annotation.JsonObject;

import java.util.Collections;
import java.util.List;

@JsonObject
public class UserInterestResult {
    @JsonField(name = "result")
    private List<UserInterest> results;

    public List<UserInterest> getResults() {
        // A null list becomes an empty immutable list, so callers can iterate without a null check
        // but cannot add to it.
        return results != null ? results : Collections.<UserInterest>emptyList();
    }

    public void setResults(List<UserInterest> results) {
        this.results = results;
    }
}
