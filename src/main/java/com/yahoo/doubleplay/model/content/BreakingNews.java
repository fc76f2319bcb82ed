/*
 * Breaking-news item model, filled either by the JSON mapper through its setters or by the long
 * constructor from stored values. Besides the parsed story list it keeps developingStoriesJson, a
 * serialized copy. The constructor takes that copy as given, and onParseComplete rebuilds it after
 * parsing. That field has no JsonField, so the mapper never reads or writes it directly.
 */
package com.yahoo.doubleplay.model.content;

import com.bluelinelabs.logansquare.annotation.JsonField;
import com.bluelinelabs.logansquare.annotation.JsonObject;
import com.bluelinelabs.logansquare.annotation.OnJsonParseComplete;
import com.yahoo.doubleplay.json.JsonSerializerFactory;

import java.util.Collections;
import java.util.List;

@JsonObject
public class BreakingNews {

    @JsonField
    private String uuid;
    @JsonField
    private String title;
    @JsonField
    private Integer revision;
    @JsonField
    private String link;
    @JsonField(typeConverter = SeverityConverter.class)
    private Severity severity;
    @JsonField(name = "published_at")
    private Long publishedAt;
    @JsonField(name = "expiry_time")
    private Long expiryTime;
    @JsonField(typeConverter = BreakingNewsTypeConverter.class)
    private BreakingNewsStatus type;
    @JsonField(name = "timeline_info")
    private BreakingNewsTimelineInfo timelineInfo;
    /**
     * Not a JSON field; holds the stories as JSON text.
     */
    private String developingStoriesJson;
    @JsonField(name = "developing_stories")
    private List<BreakingNewsUpdate> developingStories;

    /**
     * Used by the JSON mapper, which then fills the fields through the setters.
     */
    public BreakingNews() {}

    /**
     * Rebuilds an item from stored values. The stories stay as the raw JSON string, and
     * developingStories and expiryTime are left null. Severity and type are decoded from their int
     * and string forms, and the timeline parts are always wrapped in a new
     * BreakingNewsTimelineInfo.
     */
    public BreakingNews(String uuid,
                        String title,
                        String link,
                        String developingStoriesCache,
                        Integer revision,
                        int severityFrom,
                        String type,
                        Long publishedAt,
                        String timelineTitle,
                        String timelineSummary) {
        this.uuid = uuid;
        this.title = title;
        this.link = link;
        this.developingStoriesJson = developingStoriesCache;
        this.revision = revision;
        this.severity = Severity.from(severityFrom);
        this.type = BreakingNewsStatus.from(type);
        this.publishedAt = publishedAt;
        this.timelineInfo = new BreakingNewsTimelineInfo(timelineTitle, timelineSummary);
    }

    public String getUuid() {
        return uuid;
    }

    public String getTitle() {
        return title;
    }

    public String getDevelopingStoriesJson() {
        return developingStoriesJson;
    }

    public String getLink() {
        return link;
    }

    public Integer getRevision() {
        return revision;
    }

    public Severity getSeverity() {
        return severity;
    }

    public Long getPublishedAt() {
        return publishedAt;
    }

    public Long getExpiryTime() {
        return expiryTime;
    }

    public BreakingNewsStatus getType() {
        return type;
    }

    public List<BreakingNewsUpdate> getDevelopingStories() {
        return developingStories;
    }

    public BreakingNewsTimelineInfo getTimelineInfo() {
        return timelineInfo;
    }

    /**
     * Null-safe shortcuts into timelineInfo, which stays null on a mapper-built item whose JSON
     * had no timeline_info.
     */
    public String getTimelineTitle() {
        return timelineInfo != null ? timelineInfo.getTitle() : null;
    }

    public String getTimelineSummary() {
        return timelineInfo != null ? timelineInfo.getSummary() : null;
    }

    public void setPublishedAt(Long publishedAt) {
        this.publishedAt = publishedAt;
    }

    public void setExpiryTime(Long expiryTime) {
        this.expiryTime = expiryTime;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setSeverity(Severity severity) {
        this.severity = severity;
    }

    public void setRevision(Integer revision) {
        this.revision = revision;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public void setType(BreakingNewsStatus type) {
        this.type = type;
    }

    /**
     * Setting stories here does not refresh developingStoriesJson; only onParseComplete or the
     * long constructor sets it.
     */
    public void setDevelopingStories(List<BreakingNewsUpdate> developingStories) {
        this.developingStories = developingStories;
    }

    public void setTimelineInfo(BreakingNewsTimelineInfo timelineInfo) {
        this.timelineInfo = timelineInfo;
    }

    /** Sorts the developing stories and keeps them as JSON for caching. */
    @OnJsonParseComplete
    void onParseComplete() {
        // Skipped when the payload had no story array, which leaves developingStoriesJson
        // untouched. The sort is done in place and uses BreakingNewsUpdate's natural order, so
        // getDevelopingStories and the cached JSON share the same order.
        if (developingStories != null) {
            Collections.sort(developingStories);
            developingStoriesJson = JsonSerializerFactory
                    .create(0)
                    .toJson(developingStories, BreakingNewsUpdate.class);
        }
    }
}
