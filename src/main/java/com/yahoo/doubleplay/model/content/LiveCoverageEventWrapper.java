/*
 * Holds the list of events found under the JSON key "result"; the getter returns whatever was set,
 * including null.
 */
package com.yahoo.doubleplay.model.content;

import com.bluelinelabs.logansquare.annotation.JsonField;
import com.bluelinelabs.logansquare.annotation.JsonObject;

import java.util.List;

@JsonObject
public class LiveCoverageEventWrapper {
    @JsonField(name = "result")
    private List<LiveCoverageEvent> events;

    public List<LiveCoverageEvent> getEvents() {
        return events;
    }

    public void setEvents(List<LiveCoverageEvent> events) {
        this.events = events;
    }

}
