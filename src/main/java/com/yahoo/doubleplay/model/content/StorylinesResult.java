/*
 * Holds the list of storylines read from a result array.
 */
package com.yahoo.doubleplay.model.content;

import com.bluelinelabs.logansquare.annotation.JsonField;
import com.bluelinelabs.logansquare.annotation.JsonObject;

import java.util.Collections;
import java.util.List;

@JsonObject
public class StorylinesResult {

    @JsonField(name = "result")
    private List<Storyline> storylines;

    /**
     * Replaces null with an empty list. That returned empty list cannot be modified.
     */
    public List<Storyline> getStorylines() {
        return storylines != null ? storylines : Collections.<Storyline>emptyList();
    }

    public void setStorylines(List<Storyline> storylines) {
        this.storylines = storylines;
    }

}
