/*
 * Gson model of a topic list reply; getCombinedTopics merges the topics and publishers under
 * "news" into one list.
 */
package com.yahoo.doubleplay.feedmanagement.data.entity;

import com.google.gson.annotations.SerializedName;
import com.yahoo.doubleplay.annotations.ApiSerializable;
import com.yahoo.doubleplay.stream.presentation.model.Topic;

import java.util.ArrayList;
import java.util.List;

@ApiSerializable
public class FollowedTopicListResponseEntity {

    @SerializedName(value = "news")
    private News news;

    public final ArrayList<Topic> getCombinedTopics() {
        List<Topic> publishers = news.getPublishers();
        List<Topic> topics = news.getTopics();
        // Topics go first: 2 topics and 3 publishers give 5 items, with the topics at 0 and 1; a
        // fresh list is built on each call.
        ArrayList<Topic> combinedTopics = new ArrayList<>();
        combinedTopics.addAll(topics);
        combinedTopics.addAll(publishers);
        return combinedTopics;
    }
}
