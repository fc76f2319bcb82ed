/*
 * Holds a timeline's title and summary. The JSON mapper fills it through the setters after using
 * the no-argument constructor, and the two-argument constructor sets both values at once.
 */
package com.yahoo.doubleplay.model.content;

import com.bluelinelabs.logansquare.annotation.JsonField;
import com.bluelinelabs.logansquare.annotation.JsonObject;

/**
 * The timeline that a breaking-news item belongs to: its title and summary.
 */
@JsonObject
public class BreakingNewsTimelineInfo {

    @JsonField(name = "title")
    String title;

    @JsonField(name = "summary")
    String summary;

    /**
     * The JSON mapper builds each instance with this constructor before it sets any field.
     */
    public BreakingNewsTimelineInfo() {
    }

    public BreakingNewsTimelineInfo(String title, String summary) {
        this.title = title;
        this.summary = summary;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSummary() {
        return summary;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

}
