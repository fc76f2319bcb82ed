package com.yahoo.mobile.client.android.homerun.model.content;

import java.util.Arrays;
import java.util.List;

/** A stored article as its overlays read it: its type, its metadata and the topics it names. */
public class Content {
    private static final List<String> SAVABLE_TYPES = Arrays.asList("story", "slideshow", "cavideo");

    private final String contentType;
    private final String metadata;
    private List<Topic> topics;

    public Content(String contentType, String metadata) {
        this.contentType = contentType;
        this.metadata = metadata;
    }

    /** Stories, slideshows and videos can be saved for later; ads and events can't. */
    public static boolean supportsSave(String type) {
        return SAVABLE_TYPES.contains(type);
    }

    public String getContentType() {
        return contentType;
    }

    public String getMetadata() {
        return metadata;
    }

    public List<Topic> getTopics() {
        return topics;
    }

    public void setTopics(List<Topic> topics) {
        this.topics = topics;
    }
}
