/*
 * Plain data holder for a live-coverage event, filled by its JSON mapper through the setters. Keys
 * come from the field names in lower case with underscores, so startTime maps to "start_time".
 */
package com.yahoo.doubleplay.model.content;

import com.bluelinelabs.logansquare.annotation.JsonField;
import com.bluelinelabs.logansquare.annotation.JsonObject;

@JsonObject(fieldNamingPolicy=JsonObject.FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES)
public class LiveCoverageEvent {
    public LiveCoverageEvent() {

    }

    /**
     * Sets only the id and the active flag, leaving the other fields at null, false or 0.
     */
    public LiveCoverageEvent(String eventId, boolean active) {
        this.eventId = eventId;
        this.active = active;
    }

    @JsonField
    private String eventId;

    @JsonField
    private String title;

    @JsonField
    private boolean live;

    @JsonField
    private long startTime;

    @JsonField
    private long endTime;

    @JsonField
    private long lastModifiedTime;

    @JsonField
    private Image thumbnail;

    /**
     * Not a JSON field, so the mapper never reads or writes it. It is set only through the
     * two-argument constructor and stays false for parsed events.
     */
    private boolean active;

    public boolean isActive() {
        return active;
    }

    public String getTitle() {
        return title;
    }

    public Image getThumbnail() {
        return thumbnail;
    }

    public String getEventId() {
        return eventId;
    }

    public boolean isLive() {
        return live;
    }

    public long getStartTime() {
        return startTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public long getLastModifiedTime() {
        return lastModifiedTime;
    }

    public void setEventId(String id) {
        this.eventId = id;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setLive(boolean live) {
        this.live = live;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public void setLastModifiedTime(long lastModifiedTime) {
        this.lastModifiedTime = lastModifiedTime;
    }

    public void setThumbnail(Image thumbnail) {
        this.thumbnail = thumbnail;
    }

}
