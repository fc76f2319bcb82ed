/*
 * Wraps the timelines result and exposes its storylines list directly.
 */
package com.yahoo.doubleplay.model.content;

import com.bluelinelabs.logansquare.annotation.JsonField;
import com.bluelinelabs.logansquare.annotation.JsonObject;

import java.util.Collections;
import java.util.List;

@JsonObject
public class Storylines {

    @JsonField(name = "timelines")
    private StorylinesResult timelines;

    public StorylinesResult getTimelines() {
        return timelines;
    }

    public void setTimelines(StorylinesResult timelines) {
        this.timelines = timelines;
    }

    /**
     * Never returns null. With no timelines it returns an empty list, and StorylinesResult's own
     * getter also replaces null with an empty list.
     */
    public List<Storyline> getStorylines() {
        return timelines != null ?  timelines.getStorylines() : Collections.<Storyline>emptyList();
    }

}
