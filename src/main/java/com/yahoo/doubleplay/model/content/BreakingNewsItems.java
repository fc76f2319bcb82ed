/*
 * Holds the breaking news items read from a "result" JSON array. Once parsing completes, it
 * removes entries that are null or typed INVALID, so readers only see usable items.
 */
package com.yahoo.doubleplay.model.content;

import com.bluelinelabs.logansquare.annotation.JsonField;
import com.bluelinelabs.logansquare.annotation.JsonObject;
import com.bluelinelabs.logansquare.annotation.OnJsonParseComplete;

import java.util.Collections;
import java.util.List;
import java.util.ListIterator;

@JsonObject
public class BreakingNewsItems {

    @JsonField(name = "result")
    private List<BreakingNews> results;

    public List<BreakingNews> getResults() {
        // Callers never receive null; an unset list reads as an immutable empty list.
        return results != null ? results : Collections.<BreakingNews>emptyList();
    }

    public void setResults(List<BreakingNews> results) { this.results = results; }

    @OnJsonParseComplete
    void filterInvalid() {
        if (results != null) {
            ListIterator<BreakingNews> iterator = results.listIterator();
            while (iterator.hasNext()) {
                BreakingNews item = iterator.next();
                // Null entries are dropped along with invalid ones.
                if (item == null || item.getType() == BreakingNewsStatus.INVALID) {
                    iterator.remove();
                }
            }
        }
    }
}
