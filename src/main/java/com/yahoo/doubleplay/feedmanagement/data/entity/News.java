/*
 * Gson model of topic and publisher lists; both start empty, so a reply missing either key yields
 * an empty list, not null.
 */
package com.yahoo.doubleplay.feedmanagement.data.entity;

import com.google.gson.annotations.SerializedName;
import com.yahoo.doubleplay.annotations.ApiSerializable;
import com.yahoo.doubleplay.stream.presentation.model.Topic;

import java.util.ArrayList;
import java.util.List;

@ApiSerializable
public class News {

    @SerializedName(value = "topics")
    private List<Topic> topics = new ArrayList<>();

    @SerializedName(value = "publishers")
    private List<Topic> publishers = new ArrayList<>();

    /**
     * Getters return the stored lists themselves, so edits by callers change this object.
     */
    public final List<Topic> getPublishers() {
        return publishers;
    }

    public final List<Topic> getTopics() {
        return topics;
    }
}
