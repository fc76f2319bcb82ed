/*
 * JSON model holding the result list of AuthorData, read and written under the name result.
 */
package com.yahoo.doubleplay.model.content;

import com.bluelinelabs.logansquare.annotation.JsonField;
import com.bluelinelabs.logansquare.annotation.JsonObject;

import java.util.List;

@JsonObject
public class Authors {

    @JsonField(name = "result")
    private List<AuthorData> results;

    public List<AuthorData> getResults() {
        return results;
    }

    public void setResults(List<AuthorData> results) {
        this.results = results;
    }
}
